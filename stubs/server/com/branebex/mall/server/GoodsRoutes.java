/* Part of the server stand-in (see MallServer): goods, stores, categories, search, topics, sales and notes (the browsing screens). */
package com.branebex.mall.server;

import static com.branebex.mall.server.Pages.list;
import static com.branebex.mall.server.Store.map;
import static com.branebex.mall.server.Store.ok;
import static com.branebex.mall.server.Store.str;

import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.server.Store.Refused;
import com.branebex.mall.server.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GoodsRoutes {
    /** "rush id/goods id" -> the ids of the users who took one in that rush. */
    static final Map<String, Set<String>> RUSHED = new HashMap<>();
    /** One-yuan rush id -> the ids of the users who paid its coins. */
    static final Map<String, Set<String>> COINS_PAID = new HashMap<>();
    /** Note id -> the ids of the users who like it, its shares counted here, its comments (newest first). */
    static final Map<String, Set<String>> NOTE_LIKES = new HashMap<>();
    static final Map<String, Integer> NOTE_SHARES = new HashMap<>();
    static final Map<String, List<Object>> NOTE_COMMENTS = new HashMap<>();

    private GoodsRoutes() {
    }

    static void register(MallServer server) {
        final Store s = server.store;

        // GoodsNewBean (and ShopBean, which the older goods screen parses from the same answer).
        server.route("/v3/goods/*", r -> ok(detail(s, goods(s, r.path.substring("/v3/goods/".length())), signedIn(s, r.token()))));

        // ShareCopyBean: the share texts of a goods; this shop keeps none.

        // StoreInfoBean: a store's header and whether the signed-in user follows it.
        server.route("/v2/store/*", r -> {
            String id = r.path.substring("/v2/store/".length());
            JsonObject st = s.stores.get(id);
            if (st == null) {
                throw new Refused(ErrorCode.INVALID_DATA, "店铺不存在");
            }
            User u = signedIn(s, r.token());
            return ok(map("subscribe", map("is_subscribed", follows(u, id), "subscribe_url", followUrl(s, id, "follow"),
                            "unsubscribe_url", followUrl(s, id, "unfollow")),
                    "store", map("name", str(st, "name"), "url", s.web("/store/" + id), "friend_url", s.web("/store/" + id),
                            "logo", s.img("store/" + id), "background", s.img("store/bg" + id), "media", str(st, "intro"),
                            "icon_html", "", "orgId", id, "hasmsg", 0, "chat_url", chatUrl(s, id),
                            "coupon", list(), "banner_ads", list(), "time_limit", list(), "groupBuy", list())));
        });

        // StoreGoodsCateBean: the categories of a store's goods.
        server.route("/v2.3/site_categories", r -> {
            List<Object> cates = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject g : s.goods.values()) {
                if (str(g, "store_id").equals(r.param("site_id")) && seen.add(str(g, "cate_id"))) {
                    String name = cateName(s, str(g, "cate_id"));
                    cates.add(map("id", str(g, "cate_id"), "title", name, "name", name));
                }
            }
            return ok(cates);
        });

        // StoreCateGoodsBean (a store's goods, GET storeid, cate_id) or GridStoreCategrayBean (the
        // search: keyword, storeid, type 1 all, 2 price, 3 rebate, 4 sales; sort 1 up, 2 down).
        server.route("/v2.3/search/goods", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : s.goods.values()) {
                if (matches(s, g, r.param("keyword")) && (r.param("storeid").isEmpty() || str(g, "store_id").equals(r.param("storeid")))
                        && (r.param("cate_id").isEmpty() || str(g, "cate_id").equals(r.param("cate_id")))) {
                    found.add(g);
                }
            }
            Comparator<JsonObject> order = null;
            if ("2".equals(r.param("type"))) {
                order = Comparator.comparing(g -> new BigDecimal(str(g, "price")));
            } else if ("3".equals(r.param("type"))) {
                order = Comparator.comparing(g -> new BigDecimal(str(g, "rebate")));
            } else if ("4".equals(r.param("type"))) {
                order = Comparator.comparing((JsonObject g) -> Integer.parseInt(str(g, "sales"))).reversed();
            }
            if (order != null) {
                found.sort("2".equals(r.param("sort")) ? order.reversed() : order);
            }
            return goodsPage(s, found, r.intParam("offset", 0), r.intParam("limit", 10));
        });

        // GridStoreCategrayBean: the goods of a category (cateid); storeid 1000 asks for JD goods, which this shop has none of.
        server.route("/v2/newpage/goodscate", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : s.goods.values()) {
                if (!"1000".equals(r.param("storeid")) && inCate(s, g, r.param("cateid"))) {
                    found.add(g);
                }
            }
            return goodsPage(s, found, r.intParam("offset", 0), r.intParam("limit", 10));
        });

        // CategoryNewBean (no id: the category groups of type 0, the shop's goods; type 1, JD goods, has none)
        // or CategoryInfoNewBean (the categories in group id, each with a link to its list and its goods).
        server.route("/v2.3/category_group", r -> {
            boolean jd = !"0".equals(r.param("type"));
            if (r.param("id").isEmpty()) {
                List<Object> groups = new ArrayList<>();
                for (JsonElement c : jd ? new com.google.gson.JsonArray() : s.array("categories")) {
                    groups.add(map("id", str(c, "id"), "name", str(c, "name"), "url", s.web("/category2/" + str(c, "id"))));
                }
                return ok(map("category", groups));
            }
            List<Object> children = new ArrayList<>();
            for (JsonElement c : s.array("categories")) {
                // First the category's goods list (StoreClassifyThreeActivity), then each of its goods.
                List<Object> entries = list(map("id", str(c, "id"), "name", "全部", "image", s.img("cate/" + str(c, "id")),
                        "url", s.web("/category2/" + str(c, "id")), "type", 0));
                for (JsonObject g : s.goods.values()) {
                    if (str(g, "cate_id").equals(str(c, "id")) && inCate(s, g, r.param("id"))) {
                        entries.add(map("id", str(g, "id"), "name", str(g, "name"), "image", s.img("goods/" + str(g, "id")),
                                "url", s.web("/goods/detail/" + str(g, "id")), "type", 0));
                    }
                }
                if (entries.size() > 1) {
                    children.add(map("id", str(c, "id"), "name", str(c, "name"), "imagetab", list(), "list", entries));
                }
            }
            return ok(map("banner", list(), "children", children));
        });

        // GridStoreFirstBean: the store grid, whose one group is the first category (the recommended one, which holds
        // every goods) with the categories of its goods as sub-categories (each opens StoreClassifyActivity).
        server.route("/v2/newpage/new/category", r -> {
            JsonElement first = s.array("categories").get(0);
            return ok(map("category", list(map("name", str(first, "name"), "intro", "", "url", "",
                    "child", cateChild(s, str(first, "id")).get("cate")))));
        });

        // GridStoreClassifyBean: the categories of the goods in category cateid (each opens its goods) and their stores.
        server.route("/v2/newpage/cate/child", r -> ok(cateChild(s, r.param("cateid"))));

        // SearchBean (query goods): the first limit goods that match the keyword (the app asks for 10, then 20, ...).
        server.route("/v1/search", r -> {
            List<Object> goods = new ArrayList<>();
            for (JsonObject g : s.goods.values()) {
                if (!r.param("keyword").trim().isEmpty() && matches(s, g, r.param("keyword")) && goods.size() < r.intParam("limit", 10)) {
                    goods.add(map("goods_name", str(g, "name"), "goods_img", s.img("goods/" + str(g, "id")),
                            "goods_url", s.web("/goods/detail/" + str(g, "id")), "price", str(g, "price"), "goods_earnings", str(g, "rebate")));
                }
            }
            return ok(map("goods", goods));
        });

        // SearchHotBean: the hot words, each a search address.
        server.route("/v2.3/search_hot", r -> {
            List<Object> words = new ArrayList<>();
            for (JsonElement w : s.array("hot_words")) {
                words.add(map("word", w.getAsString(), "url", searchUrl(s, w.getAsString())));
            }
            String first = s.array("hot_words").size() > 0 ? s.array("hot_words").get(0).getAsString() : "";
            return ok(map("hot_keywords", words, "default_keyword", first, "url", searchUrl(s, first), "official", "搜索商品或店铺"));
        });

        // SearchKeyWordBean: the goods names that contain what has been typed.
        server.route("/v2.3/search/goodsList", r -> {
            List<Object> words = new ArrayList<>();
            for (JsonObject g : s.goods.values()) {
                if (!r.param("keyword").trim().isEmpty() && str(g, "name").contains(r.param("keyword").trim())) {
                    words.add(str(g, "name"));
                }
            }
            return ok(map("words", words));
        });

        // SearchStoreNewBean: the stores whose name, intro or goods match the keyword, with a few of their goods.
        server.route("/v2.3/search/store", r -> {
            String keyword = r.param("keyword").trim();
            String userId = s.sessions.get(r.token());
            User u = userId == null ? null : s.users.get(userId);
            List<Object> stores = new ArrayList<>();
            for (JsonObject st : s.stores.values()) {
                String id = str(st, "id");
                List<Object> showcase = new ArrayList<>();
                boolean hit = str(st, "name").contains(keyword) || str(st, "intro").contains(keyword);
                for (JsonObject g : s.goods.values()) {
                    if (str(g, "store_id").equals(id)) {
                        hit |= matches(s, g, keyword);
                        if (showcase.size() < 3) {
                            showcase.add(map("showcase_name", str(g, "name"), "showcase_img", s.img("goods/" + str(g, "id")),
                                    "showcase_url", s.web("/goods/detail/" + str(g, "id"))));
                        }
                    }
                }
                if (hit && !keyword.isEmpty()) {
                    stores.add(map("store_name", str(st, "name"), "store_url", s.web("/store/" + id), "store_logo", s.img("store/" + id),
                            "subscribe", follows(u, id), "subscribe_url", followUrl(s, id, "follow"),
                            "unsubscribe_url", followUrl(s, id, "unfollow"), "showcase", showcase));
                }
            }
            int from = Math.min(Math.max(r.intParam("offset", 0), 0), stores.size());
            return ok(map("store", new ArrayList<>(stores.subList(from, Math.min(from + r.intParam("limit", 10), stores.size())))));
        });

        // GetZhuanjiDetilBean: a topic's picture and its goods, one row each.
        server.route("/v3/activity/*", r -> {
            String id = r.path.substring("/v3/activity/".length());
            for (JsonElement t : s.array("topics")) {
                if (str(t, "id").equals(id)) {
                    List<Object> params = new ArrayList<>();
                    params.add(map("type", "imagetab", "items", list(map("id", id, "title", str(t, "title"), "image", s.img("topic/" + id),
                            "url", s.web("/special_topic/" + id), "width", 750, "height", 300))));
                    for (JsonElement g : t.getAsJsonObject().getAsJsonArray("goods")) {
                        params.add(map("type", "goods_one", "items", list(topicGoods(s, goods(s, g.getAsString())))));
                    }
                    return ok(map("msg", "", "activity", map(), "params", params,
                            "pagination", map("activity_id", id, "_count", params.size(), "offset", 0, "limit", params.size())));
                }
            }
            throw new Refused(ErrorCode.INVALID_DATA, "专题不存在");
        });

        registerSales(server);
        registerNotes(server);
    }

    /** The notes of the seed, with the likes, shares and comments users add here. */
    private static void registerNotes(MallServer server) {
        final Store s = server.store;
        // NoteBean: a note, its blocks and its first page of comments (newest first); the one-yuan note page shows the same.
        server.route("/v2.3/note/detail", r -> ok(noteDetail(s, note(s, r.param("note_id")), signedIn(s, r.token()))));
        server.route("/v2.3/note/newbie_oneyuan_note", r -> ok(noteDetail(s, note(s, r.param("note_id")), signedIn(s, r.token()))));

        // NoteCommentPageBean: a note's comments from offset, at most limit (all of them without one).
        server.route("/v2.3/note/get_comment", r -> {
            List<Object> comments = NOTE_COMMENTS.getOrDefault(str(note(s, r.param("note_id")), "id"), new ArrayList<>());
            int from = Math.min(Math.max(r.intParam("offset", 0), 0), comments.size());
            int to = Math.min(from + r.intParam("limit", comments.size()), comments.size());
            return ok(map("comments", new ArrayList<>(comments.subList(from, to))));
        });

        // VoteBean: type 1 likes (action 1) or unlikes (action 0) a note; type 0 counts a share of it.
        server.route("/v2.3/note/create", r -> {
            User u = s.user(r.token());
            String id = str(note(s, r.param("note_id")), "id");
            if ("1".equals(r.param("type"))) {
                Set<String> likes = NOTE_LIKES.computeIfAbsent(id, k -> new LinkedHashSet<>());
                if ("1".equals(r.param("action"))) {
                    likes.add(u.id);
                } else {
                    likes.remove(u.id);
                }
            } else {
                NOTE_SHARES.merge(id, 1, Integer::sum);
            }
            JsonObject n = note(s, id);
            return ok(map("like_count", likeCount(n), "share_count", shareCount(n)));
        });

        // BaseRetBean: the signed-in user comments on a note.
        server.route("/v2.3/note/comment", r -> {
            User u = s.user(r.token());
            String id = str(note(s, r.param("note_id")), "id");
            if (r.param("content").trim().isEmpty()) {
                throw new Refused(ErrorCode.INVALID_PARAM, "评论不能为空");
            }
            NOTE_COMMENTS.computeIfAbsent(id, k -> new ArrayList<>()).add(0, map("created_at", date(System.currentTimeMillis()),
                    "content", r.param("content").trim(), "avatar", s.img(u.avatar), "user_name", u.nickname));
            return map("ret", 0, "msg", "评论成功");
        });
    }

    private static JsonObject note(Store s, String id) {
        for (JsonElement n : s.array("notes")) {
            if (str(n, "id").equals(id)) {
                return n.getAsJsonObject();
            }
        }
        throw new Refused(ErrorCode.INVALID_DATA, "笔记不存在");
    }

    private static int likeCount(JsonObject n) {
        return n.get("like_count").getAsInt() + NOTE_LIKES.getOrDefault(str(n, "id"), new LinkedHashSet<>()).size();
    }

    private static int shareCount(JsonObject n) {
        return n.get("share_count").getAsInt() + NOTE_SHARES.getOrDefault(str(n, "id"), 0);
    }

    private static Map<String, Object> noteDetail(Store s, JsonObject n, User u) {
        String id = str(n, "id");
        List<Object> blocks = new ArrayList<>();
        for (JsonElement b : n.getAsJsonArray("blocks")) {
            List<Object> items = new ArrayList<>();
            if (b.getAsJsonObject().has("goods")) {
                for (JsonElement g : b.getAsJsonObject().getAsJsonArray("goods")) {
                    JsonObject goods = goods(s, g.getAsString());
                    items.add(map("image", s.img("goods/" + str(goods, "id")), "price", str(goods, "price"), "title", str(goods, "name"),
                            "url", s.web("/goods/detail/" + str(goods, "id")), "number", items.size() + 1, "width", 750, "height", 750));
                }
            } else if ("subtitle".equals(str(b, "type"))) {
                items.add(map("title", str(b, "content"), "number", 1, "start", 0, "length", 0));
            }
            blocks.add(map("type", str(b, "type"), "content", str(b, "content"), "item", items, "width", 750, "height", 0));
        }
        List<Object> comments = NOTE_COMMENTS.getOrDefault(id, new ArrayList<>());
        String url = s.web("/note/" + id);
        return map("note", map("cover", s.img("note/" + id), "title_desc", str(n, "title"),
                        "is_like", u != null && NOTE_LIKES.getOrDefault(id, new LinkedHashSet<>()).contains(u.id),
                        "like_count", likeCount(n), "share_count", shareCount(n)),
                "author", map("avatar", s.img("avatar/" + id), "name", str(n, "author")), "block", blocks,
                "comment_count", comments.size(), "comments", new ArrayList<>(comments.subList(0, Math.min(20, comments.size()))),
                "share_url", url, "share_data", map("url", url, "friend_url", url, "share_img", s.img("note/" + id),
                        "share_title", str(n, "title"), "share_content", str(n, "title"), "type", "note"));
    }

    /** The rush sales (sessions of the seed, timed from the server's start), group buys, licences and the fans ranking. */
    private static void registerSales(MallServer server) {
        final Store s = server.store;
        final long started = s.started;

        // HomeGroupBuyDataBean: the group buys, from offset, at most limit.
        server.route("/v3/groupons", r -> {
            List<Object> items = groupons(s);
            int from = Math.min(r.intParam("offset", 0), items.size());
            List<Object> page = items.subList(from, Math.min(from + r.intParam("limit", 20), items.size()));
            return ok(map("total", s.array("groupons").size(), "bgcolor", map("section", "#F3F5F7", "header", "#FF585B"),
                    "banner", list(), "items", new ArrayList<>(page)));
        });

        // HomeLimitBuyBean: the rush sessions that have not ended, "running" or "preview", with their goods.
        server.route("/v3/rushes", r -> ok(map("bgcolor", map("section", "#F5F5F5", "header", "#FF585B"), "banner", list(),
                "items", rushSessions(s, signedIn(s, r.token())))));

        // HomeGoodsDetailBean (GET .../goods/{goods}) or CheckOutBean (POST .../goods/{goods}/rush: the
        // signed-in user takes one piece and is sent to the checkout) of a rush session's goods.
        server.route("/v3/rushes/*", r -> {
            String[] parts = r.path.split("/");
            if (parts.length < 6 || !"goods".equals(parts[4])) {
                throw new Refused(ErrorCode.INVALID_PARAM, "参数错误");
            }
            JsonElement rush = null;
            JsonElement item = null;
            for (JsonElement candidate : s.array("rushes")) {
                if (str(candidate, "id").equals(parts[3])) {
                    for (JsonElement i : candidate.getAsJsonObject().getAsJsonArray("items")) {
                        if (str(i, "goods").equals(parts[5])) {
                            rush = candidate;
                            item = i;
                        }
                    }
                }
            }
            if (item == null) {
                throw new Refused(ErrorCode.GOODS_NOT_EXIST, "抢购商品不存在");
            }
            long from = rushTime(started, rush, "start_hours");
            long to = rushTime(started, rush, "end_hours");
            String key = parts[3] + "/" + parts[5];
            if (parts.length > 6 && "rush".equals(parts[6])) {
                take(s.user(r.token()), item, key, from, to);
                return ok(map("url", s.web("/checkout?rush_id=" + parts[3] + "&goods_id=" + parts[5]), "msg", ""));
            }
            User u = signedIn(s, r.token());
            JsonObject g = goods(s, parts[5]);
            Map<String, Object> detail = detail(s, g, u);
            Map<String, Object> goods = map("id", str(g, "id"), "name", str(g, "name"), "intro", "", "price", str(g, "price"),
                    "market_price", str(g, "market_price"), "image_url", s.img("goods/" + str(g, "id")),
                    "share_url", detail.get("share_url"), "wap_url", s.web("/goods/detail/" + str(g, "id")),
                    "shopkeeper_price", str(g, "price"), "shopkeeper_earnings", str(g, "rebate"), "details_img", list(),
                    "is_collect", detail.get("is_collect"), "banners", list(map("image", s.img("goods/" + str(g, "id")))), "label_details", list(),
                    "site", map("id", str(g, "store_id"), "name", str(s.stores.get(str(g, "store_id")), "name"),
                            "url", s.web("/store/" + str(g, "store_id"))));
            return ok(map("rush", map("id", parts[3], "started_at", date(from), "ended_at", date(to), "current_time", date(System.currentTimeMillis())),
                    "goods", goods, "rush_item", rushItem(s, rush, item, from, to, u), "user_rushed", u != null && RUSHED.getOrDefault(key, new LinkedHashSet<>()).contains(u.id) ? "1" : "0",
                    "service", map("chat_url", chatUrl(s, str(g, "store_id")), "hasmsg", "0", "org_id", str(g, "store_id")), "msg", ""));
        });

        // TimeLineBaseBean: the rush sessions of today (times in seconds) and where each one's goods are.
        server.route("/v2/promotion/rush/timeline", r -> {
            List<Object> promotions = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (JsonElement rush : s.array("rushes")) {
                long from = rushTime(started, rush, "start_hours");
                long to = rushTime(started, rush, "end_hours");
                promotions.add(map("start_time", from / 1000, "end_time", to / 1000,
                        "status", now < from ? "pending" : now < to ? "opening" : "finished",
                        "search_url", s.base + "/v2/promotion/rush/" + str(rush, "id") + "/goods"));
            }
            return ok(map("current_time", now / 1000, "promotions", promotions,
                    "banner", map("image", s.img("banner/rush"), "title", "限时抢购", "url", "")));
        });

        // PromotionRushBean: the one-yuan rush on goods_id (from its page also promotion_id and promotion_goods_id) as the
        // signed-in user sees it; ret 5050, with the rush, while the user has not paid and has too few coins.
        server.route("/v2/promotion/rush/goods", r -> {
            User u = s.user(r.token());
            JsonElement[] found = oneyuanOrRefuse(s, r.param("goods_id"), r.param("promotion_id"));
            Map<String, Object> promotion = coinPromotion(s, found, u);
            if (u.coins < costFor(found[0], u)) {
                Map<String, Object> answer = Store.fail(ErrorCode.COIN_NOT_ENOUGH, "分享币不足");
                answer.put("data", map("msg", answer.get("msg"), "promotion", promotion));
                return answer;
            }
            return ok(map("promotion", promotion));
        });

        // UpdateCoinBean: the signed-in user pays the coins of one-yuan rush promotion_id (promotion_goods_id), once.
        server.route("/v2/promotion/unicoin/update", r -> {
            User u = s.user(r.token());
            JsonElement[] found = oneyuanOrRefuse(s, r.param("promotion_goods_id"), r.param("promotion_id"));
            String id = str(found[0], "id");
            if (paid(id, u)) {
                return ok(map("msg", "本场的分享币已支付"));
            }
            int cost = costFor(found[0], u);
            spend(u, cost);
            COINS_PAID.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(u.id);
            return ok(map("msg", "已支付" + cost + "个分享币"));
        });

        // PromotionFetchBean: the fetch_url of a one-yuan rush's goods (/v2/promotion/oneyuan/{rush id}/goods/{goods id}/fetch):
        // a user who paid its coins takes one piece.
        server.route("/v2/promotion/oneyuan/*", r -> {
            String[] parts = r.path.split("/");
            User u = s.user(r.token());
            JsonElement[] found = oneyuanOrRefuse(s, parts.length == 8 ? parts[6] : "", parts.length == 8 ? parts[4] : "");
            String id = str(found[0], "id");
            if (!paid(id, u)) {
                throw new Refused(ErrorCode.COIN_NOT_ENOUGH, "请先支付分享币");
            }
            take(u, found[1], id + "/" + parts[6], rushTime(started, found[0], "start_hours"), rushTime(started, found[0], "end_hours"));
            return ok(map("msg", "恭喜抢到" + str(goods(s, parts[6]), "name")));
        });

        // PromotionGoodsInfoBean: the goods of a rush session.
        server.route("/v2/promotion/rush/*", r -> {
            String id = r.path.split("/")[4];
            User u = signedIn(s, r.token());
            List<Object> items = new ArrayList<>();
            for (JsonElement rush : s.array("rushes")) {
                if (!str(rush, "id").equals(id)) {
                    continue;
                }
                long from = rushTime(started, rush, "start_hours");
                long to = rushTime(started, rush, "end_hours");
                for (JsonElement item : rush.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject g = goods(s, str(item, "goods"));
                    JsonObject st = s.stores.get(str(g, "store_id"));
                    items.add(map("goods", map("goods_name", str(g, "name"), "goods_img", s.img("goods/" + str(g, "id")),
                                    "goods_url", s.web("/goods/detail/" + str(g, "id")), "market_price", str(g, "market_price"),
                                    "earnings", str(g, "rebate")),
                            "promotion", promotion(s, id, item, from, to, u),
                            "site", map("site_name", str(st, "name"), "site_url", s.web("/store/" + str(g, "store_id")),
                                    "logo", s.img("store/" + str(g, "store_id")))));
                }
            }
            return ok(map("items", items, "msg", ""));
        });

        // PromotionGoodsFetchBaseBean: one goods of a rush session (/v1.3/promotion/rush/{rush id}/goods/{goods id}).
        server.route("/v1.3/promotion/rush/*", r -> {
            String[] parts = r.path.split("/");
            for (JsonElement rush : s.array("rushes")) {
                for (JsonElement item : rush.getAsJsonObject().getAsJsonArray("items")) {
                    if (parts.length > 6 && str(rush, "id").equals(parts[4]) && str(item, "goods").equals(parts[6])) {
                        return ok(map("goods", promotion(s, parts[4], item, rushTime(started, rush, "start_hours"),
                                rushTime(started, rush, "end_hours"), signedIn(s, r.token()))));
                    }
                }
            }
            throw new Refused(ErrorCode.GOODS_NOT_EXIST, "抢购商品不存在");
        });

        // EnterpriseInfoBean: the shop's licences.
        server.route("/v3/company/licence", r -> {
            List<Object> licences = new ArrayList<>();
            for (JsonElement l : s.array("licences")) {
                licences.add(map("id", str(l, "id"), "title", str(l, "title"), "cert_no", str(l, "cert_no"),
                        "listorder", String.valueOf(licences.size()), "image_url", s.img("licence/" + str(l, "id"))));
            }
            return ok(licences);
        });

        // ActiveFansRankingBean: the users by how many they invited (ties keep the order they joined in).
        server.route("/v3/users/fensi", r -> {
            User me = signedIn(s, r.token());
            List<User> users = new ArrayList<>(s.users.values());
            Map<String, Integer> children = new HashMap<>();
            for (User u : users) {
                children.merge(u.parentId, 1, Integer::sum);
            }
            users.sort(Comparator.comparing((User u) -> children.getOrDefault(u.id, 0)).reversed());
            List<Object> items = new ArrayList<>();
            for (User u : users.subList(0, Math.min(50, users.size()))) {
                items.add(map("rank", String.valueOf(items.size() + 1), "current_user", u == me, "avatar_url", s.img(u.avatar),
                        "nickname", u.nickname, "children", String.valueOf(children.getOrDefault(u.id, 0))));
            }
            return ok(map("items", items, "rules", str(s.seed, "fans_rules")));
        });
    }

    /** The group buys of HomeGroupBuyDataBean (and of the home page's group-buy module). */
    static List<Object> groupons(Store s) {
        List<Object> items = new ArrayList<>();
        for (JsonElement gb : s.array("groupons")) {
            JsonObject g = goods(s, str(gb, "goods_id"));
            items.add(map("id", Integer.parseInt(str(gb, "id")), "goods_id", str(g, "id"), "name", str(g, "name"),
                    "image_url", s.img("goods/" + str(g, "id")), "price", str(gb, "price"),
                    "size", gb.getAsJsonObject().get("size").getAsInt(), "is_leader_free", gb.getAsJsonObject().get("leader_free").getAsInt(),
                    "goods", map("id", Integer.parseInt(str(g, "id")), "name", str(g, "name"), "price", str(g, "price"),
                            "image_url", s.img("goods/" + str(g, "id")), "wap_url", s.web("/goods/detail/" + str(g, "id")))));
        }
        return items;
    }

    /** HomeLimitBuyBean's items (and the home page's limit-buy module): the rush sessions not ended, "running" or "preview". */
    static List<Object> rushSessions(Store s, User u) {
        List<Object> items = new ArrayList<>();
        for (JsonElement rush : s.array("rushes")) {
            long from = rushTime(s.started, rush, "start_hours");
            long to = rushTime(s.started, rush, "end_hours");
            if (to <= System.currentTimeMillis()) {
                continue;
            }
            List<Object> goods = new ArrayList<>();
            for (JsonElement item : rush.getAsJsonObject().getAsJsonArray("items")) {
                goods.add(rushItem(s, rush, item, from, to, u));
            }
            boolean running = from <= System.currentTimeMillis();
            items.add(map("id", str(rush, "id"), "type", running ? "running" : "preview", "start_at", date(from),
                    "ended_at", date(to), "current_time", date(System.currentTimeMillis()),
                    "remain_time", String.valueOf(((running ? to : from) - System.currentTimeMillis()) / 1000),
                    "rush_items", goods, "banner_image_url", list(), "style", 0));
        }
        return items;
    }

    /** RushItemBean of both HomeLimitBuyBean and HomeGoodsDetailBean: a goods of a rush session from..to and how many are taken. */
    private static Map<String, Object> rushItem(Store s, JsonElement rush, JsonElement item, long from, long to, User u) {
        JsonObject g = goods(s, str(item, "goods"));
        String key = str(rush, "id") + "/" + str(g, "id");
        return map("id", key, "promotion_rush_id", str(rush, "id"), "rush_id", str(rush, "id"), "goods_id", str(g, "id"),
                "title", str(g, "name"), "price", str(item, "price"), "stock", str(item, "stock"),
                "rushed_stock", rushed(item, key), "image_url", s.img("goods/" + str(g, "id")), "started_at", date(from), "ended_at", date(to),
                "f_started_at", date(from), "user_rushed", u != null && RUSHED.getOrDefault(key, new LinkedHashSet<>()).contains(u.id) ? "1" : "0",
                "desc", str(rush, "title"), "goods", map("id", str(g, "id"), "name", str(g, "name"), "price", str(g, "price"),
                        "image_url", s.img("goods/" + str(g, "id")), "wap_url", s.web("/goods/detail/" + str(g, "id"))));
    }

    /** PromotionGoodsFetchBean: a goods of rush session id, from..to, as u sees it; its fetch_url takes one (POST). */
    private static Map<String, Object> promotion(Store s, String id, JsonElement item, long from, long to, User u) {
        String key = id + "/" + str(item, "goods");
        int stock = item.getAsJsonObject().get("stock").getAsInt();
        return map("promotion_id", id, "promotion_goods_id", str(item, "goods"), "promotion_price", str(item, "price"),
                "promotion_total_stock", stock, "promotion_rushed", rushed(item, key),
                "promotion_remain_stock", Math.max(stock - rushed(item, key), 0), "start_time", from / 1000,
                "end_time", to / 1000, "current_time", System.currentTimeMillis() / 1000,
                "user_owned", u != null && RUSHED.getOrDefault(key, new LinkedHashSet<>()).contains(u.id),
                "build_order", false, "fetch_url", s.base + "/v3/rushes/" + id + "/goods/" + str(item, "goods") + "/rush");
    }

    /** User u takes one piece of a rush item (key "rush id/goods id") that sells from..to, or is refused. */
    private static void take(User u, JsonElement item, String key, long from, long to) {
        long now = System.currentTimeMillis();
        if (now < from) {
            throw new Refused(ErrorCode.INVALID_DATA, "活动还未开始");
        }
        if (now >= to) {
            throw new Refused(ErrorCode.INVALID_DATA, "活动已结束");
        }
        Set<String> buyers = RUSHED.computeIfAbsent(key, k -> new LinkedHashSet<>());
        if (buyers.contains(u.id)) {
            throw new Refused(ErrorCode.INVALID_DATA, "每人限抢一件");
        }
        if (rushed(item, key) >= item.getAsJsonObject().get("stock").getAsInt()) {
            throw new Refused(ErrorCode.PRO_STOCK_NOT_ENOUGH, "已抢光");
        }
        buyers.add(u.id);
    }

    /** The one-yuan rush (seed "oneyuan") selling goods goodsId, of promotion promotionId unless that is empty: {rush, item}, or null. */
    static JsonElement[] oneyuan(Store s, String goodsId, String promotionId) {
        for (JsonElement rush : s.array("oneyuan")) {
            for (JsonElement item : rush.getAsJsonObject().getAsJsonArray("items")) {
                if (str(item, "goods").equals(goodsId) && (promotionId.isEmpty() || str(rush, "id").equals(promotionId))) {
                    return new JsonElement[] {rush, item};
                }
            }
        }
        return null;
    }

    private static JsonElement[] oneyuanOrRefuse(Store s, String goodsId, String promotionId) {
        JsonElement[] found = oneyuan(s, goodsId, promotionId);
        if (found == null) {
            throw new Refused(ErrorCode.GOODS_NOT_EXIST, "抢购商品不存在");
        }
        return found;
    }

    /** PromotionGoodsFetchBean of a one-yuan rush for u: what a grab costs u in coins (nothing once paid), and the coins u has. */
    private static Map<String, Object> coinPromotion(Store s, JsonElement[] found, User u) {
        String id = str(found[0], "id");
        JsonObject rush = found[0].getAsJsonObject();
        Map<String, Object> p = promotion(s, id, found[1], rushTime(s.started, rush, "start_hours"), rushTime(s.started, rush, "end_hours"), u);
        p.put("fetch_url", s.base + "/v2/promotion/oneyuan/" + id + "/goods/" + str(found[1], "goods") + "/fetch");
        p.put("unicoin", map("cost", costFor(rush, u), "user", u.coins));
        p.put("flash_show_time", rush.get("flash_show_time").getAsDouble());
        p.put("flash_hidden_time", rush.get("flash_hidden_time").getAsDouble());
        return p;
    }

    private static boolean paid(String promotionId, User u) {
        return COINS_PAID.getOrDefault(promotionId, new LinkedHashSet<>()).contains(u.id);
    }

    /** What a grab in a one-yuan rush still costs u in coins: its cost, nothing once paid. */
    private static int costFor(JsonElement rush, User u) {
        return paid(str(rush, "id"), u) ? 0 : rush.getAsJsonObject().get("cost").getAsInt();
    }

    /** Takes coins from u's share coins, or refuses, saying how many are missing, when u has too few. */
    static void spend(User u, int coins) {
        if (u.coins < coins) {
            throw new Refused(ErrorCode.COIN_NOT_ENOUGH, "分享币不足，还差" + (coins - u.coins) + "个");
        }
        u.coins -= coins;
    }

    /** The coins a goods or SKU of the seed costs (its "unicoin"), 0 for one bought with money alone. */
    static int coins(JsonElement goodsOrSku) {
        JsonElement coins = goodsOrSku.getAsJsonObject().get("unicoin");
        return coins == null ? 0 : coins.getAsInt();
    }

    /** How many pieces of a rush item are taken: those of the seed and those users took here. */
    private static int rushed(JsonElement item, String key) {
        return item.getAsJsonObject().get("rushed").getAsInt() + RUSHED.getOrDefault(key, new LinkedHashSet<>()).size();
    }

    static long rushTime(long started, JsonElement rush, String hours) {
        return started + rush.getAsJsonObject().get(hours).getAsLong() * 3600 * 1000;
    }

    private static String date(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
    }

    // ----- goods -----

    static JsonObject goods(Store s, String id) {
        JsonObject g = s.goods.get(id);
        if (g == null) {
            throw new Refused(ErrorCode.GOODS_NOT_EXIST, "商品不存在");
        }
        return g;
    }

    /** The detail of goods g as u sees it: GoodsNewDataBean's fields plus ShopBean's store and share_data. */
    static Map<String, Object> detail(Store s, JsonObject g, User u) {
        String id = str(g, "id");
        String storeId = str(g, "store_id");
        JsonObject st = s.stores.get(storeId);
        int stock = 0;
        List<Object> skus = new ArrayList<>();
        for (JsonElement sku : g.getAsJsonArray("skus")) {
            stock += sku.getAsJsonObject().get("stock").getAsInt();
            List<Object> attributes = list(map("key", "规格", "value", str(sku, "attr")));
            skus.add(map("id", str(sku, "id"), "attributes", attributes, "stock", sku.getAsJsonObject().get("stock").getAsInt(),
                    "price", str(sku, "price"), "now_price", str(sku, "price"), "goods_unicoin", coins(sku), "image_url", ""));
        }
        Map<String, Object> share = map("url", s.web("/goods/detail/" + id), "friend_url", s.web("/goods/detail/" + id),
                "image", s.img("goods/" + id), "title", str(g, "name"), "content", str(g, "name") + " ¥" + str(g, "price"),
                "type", "goods", "id", id);
        Map<String, Object> store = map("type", "store", "items", list(map("id", storeId, "name", str(st, "name"),
                "image", s.img("store/" + storeId), "url", s.web("/store/" + storeId),
                "service", map("chat_url", chatUrl(s, storeId), "org_id", storeId, "hasmsg", "0"))));
        boolean keeper = u != null && u.keeperLevel != null;
        JsonElement[] oneyuan = oneyuan(s, id, "");
        return map("id", id, "status", "1", "name", str(g, "name"), "site_id", storeId, "catalog_id", str(g, "cate_id"),
                "stock", stock, "price", str(g, "price"), "market_price", str(g, "market_price"), "rebate", str(g, "rebate"),
                "shopkeeper_earnings", keeper ? str(g, "rebate") : "", "image", s.img("goods/" + id),
                "url", s.web("/goods/detail/" + id), "title", str(g, "name"), "notice", "", "shipping_address", str(st, "name"),
                "subsidy_des", "", "limitbuy", "",
                "share_url", s.web("/goods/detail/" + id + "?share_data=" + enc(MallServer.GSON.toJson(share))),
                "is_buy", "1", "is_buy_one", "0", "is_cart", "1", "is_collect", u != null && u.favouriteGoods.contains(id), "goods_unicoin", coins(g), "user_unicoin", u == null ? 0 : u.coins,
                "is_oneyuan", oneyuan == null ? 0 : 1, "oneyuanitem", oneyuan == null ? null
                        : map("title", str(oneyuan[0], "title"), "url", s.web("/oneyuan/" + str(oneyuan[0], "id") + "/" + id)),
                "banners", list(map("title", str(g, "name"), "image", s.img("goods/" + id), "url", "")),
                "sku", skus, "sku_images", list(), "details_img", list(), "label_details", list(), "block", list(store, map("type", "kefu", "items", store.get("items"))),
                "user", u == null ? null : map("parent_id", u.parentId, "shopkeeper", keeper ? map() : null),
                "store", map("name", str(st, "name"), "image", s.img("store/" + storeId), "url", s.web("/store/" + storeId)),
                "share_data", share);
    }

    /** A goods of a list (GridStoreProductBaseBean, StoreCateGoodsItem). */
    static Map<String, Object> listGoods(Store s, JsonObject g) {
        String url = s.web("/goods/detail/" + str(g, "id"));
        return map("name", str(g, "name"), "img", s.img("goods/" + str(g, "id")), "price", str(g, "price"),
                "market_price", str(g, "market_price"), "fencheng", str(g, "rebate"), "goodsurl", url, "url", url,
                "label_details", list());
    }

    private static Map<String, Object> topicGoods(Store s, JsonObject g) {
        Map<String, Object> item = listGoods(s, g);
        item.put("id", str(g, "id"));
        item.put("goods_url", item.get("url"));
        return item;
    }

    /** A page of goods: data.list from offset, at most limit, data._count all of them. */
    private static Map<String, Object> goodsPage(Store s, List<JsonObject> goods, int offset, int limit) {
        List<Object> items = new ArrayList<>();
        for (int i = Math.max(offset, 0); i < goods.size() && items.size() < limit; i++) {
            items.add(listGoods(s, goods.get(i)));
        }
        return ok(map("list", items, "_count", goods.size(), "categories", list()));
    }

    /** Whether goods g matches a keyword: its name, its category's or its store's name contains it. */
    private static boolean matches(Store s, JsonObject g, String keyword) {
        keyword = keyword.trim();
        JsonObject st = s.stores.get(str(g, "store_id"));
        return keyword.isEmpty() || str(g, "name").contains(keyword) || cateName(s, str(g, "cate_id")).contains(keyword)
                || (st != null && str(st, "name").contains(keyword));
    }

    /** Whether goods g is in category cate; the first category (the recommended one) holds every goods. */
    private static boolean inCate(Store s, JsonObject g, String cate) {
        JsonElement first = s.array("categories").size() > 0 ? s.array("categories").get(0) : null;
        return str(g, "cate_id").equals(cate) || (first != null && str(first, "id").equals(cate));
    }

    /** GridStoreClassifyDataBean of category id: the categories of its goods and the stores that sell them. */
    private static Map<String, Object> cateChild(Store s, String id) {
        Set<String> cates = new LinkedHashSet<>();
        Set<String> stores = new LinkedHashSet<>();
        for (JsonObject g : s.goods.values()) {
            if (inCate(s, g, id)) {
                cates.add(str(g, "cate_id"));
                stores.add(str(g, "store_id"));
            }
        }
        List<Object> cate = new ArrayList<>();
        for (String c : cates) {
            cate.add(map("id", c, "name", cateName(s, c), "intro", "", "icon", s.img("cate/" + c)));
        }
        List<Object> site = new ArrayList<>();
        for (String st : stores) {
            site.add(map("name", str(s.stores.get(st), "name"), "logo", s.img("store/" + st), "url", s.web("/store/" + st)));
        }
        return map("catename", cateName(s, id), "cate", cate, "site", site);
    }

    private static String cateName(Store s, String id) {
        for (JsonElement c : s.array("categories")) {
            if (str(c, "id").equals(id)) {
                return str(c, "name");
            }
        }
        return "";
    }

    // ----- stores -----

    private static boolean follows(User u, String storeId) {
        return u != null && u.favouriteStores.contains(storeId);
    }

    private static String followUrl(Store s, String storeId, String action) {
        return s.base + "/v2.3/user_site?site_id=" + storeId + "&action=" + action;
    }

    private static String chatUrl(Store s, String storeId) {
        return s.web("/client?orgid=" + storeId + "&chat_params=" + enc("{\"site_id\":\"" + storeId + "\"}"));
    }

    // ----- helpers -----

    /** The signed-in user of token, or null for a guest. */
    static User signedIn(Store s, String token) {
        String id = s.sessions.get(token);
        return id == null ? null : s.users.get(id);
    }

    private static String searchUrl(Store s, String word) {
        return s.base + "/search/result?keyword=" + enc(word);
    }

    static Map<String, String> query(String url) {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = URI.create(url).getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    static String enc(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
