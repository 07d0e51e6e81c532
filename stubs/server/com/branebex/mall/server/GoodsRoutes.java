/* Part of the server stand-in (see MallServer): goods, stores, categories, search and topics (the browsing screens). */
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
    /** User id -> the ids of the stores the user follows. */
    static final Map<String, Set<String>> FOLLOWED = new HashMap<>();

    private GoodsRoutes() {
    }

    static void register(MallServer server) {
        final Store s = server.store;

        // GoodsNewBean (and ShopBean, which the older goods screen parses from the same answer).
        server.route("/v3/goods/*", r -> ok(detail(s, goods(s, r.path.substring("/v3/goods/".length())), signedIn(s, r.token()))));

        // ShareCopyBean: the share texts of a goods; this shop keeps none.
        server.route("/v2/get_share_copy", r -> map("ret", 0, "total", 0, "data", map("copies", list())));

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

        // CollectionBean: follows or unfollows a store. The app sends the subscribe or unsubscribe
        // address of StoreInfoBean (or SearchStoreNewBean) as site_id; a plain id toggles.
        server.route("/v2.3/user_site", r -> {
            User u = s.user(r.token());
            String id = r.param("site_id");
            String action = "";
            if (id.contains("?")) {
                Map<String, String> query = query(id);
                id = String.valueOf(query.get("site_id"));
                action = String.valueOf(query.get("action"));
            }
            if (!s.stores.containsKey(id)) {
                throw new Refused(ErrorCode.INVALID_DATA, "店铺不存在");
            }
            Set<String> followed = FOLLOWED.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
            boolean follow = action.isEmpty() ? !followed.contains(id) : "follow".equals(action);
            if (follow) {
                followed.add(id);
            } else {
                followed.remove(id);
            }
            return map("ret", 0, "msg", follow ? "关注成功" : "已取消关注");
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
                    "price", str(sku, "price"), "now_price", str(sku, "price"), "goods_unicoin", 0, "image_url", ""));
        }
        Map<String, Object> share = map("url", s.web("/goods/detail/" + id), "friend_url", s.web("/goods/detail/" + id),
                "image", s.img("goods/" + id), "title", str(g, "name"), "content", str(g, "name") + " ¥" + str(g, "price"),
                "type", "goods", "id", id);
        Map<String, Object> store = map("type", "store", "items", list(map("id", storeId, "name", str(st, "name"),
                "image", s.img("store/" + storeId), "url", s.web("/store/" + storeId),
                "service", map("chat_url", chatUrl(s, storeId), "org_id", storeId, "hasmsg", "0"))));
        boolean keeper = u != null && u.keeperLevel != null;
        return map("id", id, "status", "1", "name", str(g, "name"), "site_id", storeId, "catalog_id", str(g, "cate_id"),
                "stock", stock, "price", str(g, "price"), "market_price", str(g, "market_price"), "rebate", str(g, "rebate"),
                "shopkeeper_earnings", keeper ? str(g, "rebate") : "", "image", s.img("goods/" + id),
                "url", s.web("/goods/detail/" + id), "title", str(g, "name"), "notice", "", "shipping_address", str(st, "name"),
                "share_url", s.web("/goods/detail/" + id + "?share_data=" + enc(MallServer.GSON.toJson(share))),
                "is_buy", "1", "is_buy_one", "0", "is_cart", "1", "is_collect", false, "goods_unicoin", 0, "user_unicoin", 0,
                "banners", list(map("title", str(g, "name"), "image", s.img("goods/" + id), "url", "")),
                "sku", skus, "sku_images", list(), "details_img", list(), "label_details", list(), "block", list(store),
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
        return u != null && FOLLOWED.getOrDefault(u.id, new LinkedHashSet<>()).contains(storeId);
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

    private static Map<String, String> query(String url) {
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
