/*
 * Part of the server stand-in (see MallServer): sharing (share ids, share texts and pictures of a
 * goods, a store's share posts, posters, short links, share-to-earn activities), the shop's web
 * pages under /web/, and the customer chat's identity, token and pictures.
 */
package com.branebex.mall.server;

import static com.branebex.mall.server.Store.map;
import static com.branebex.mall.server.Store.ok;
import static com.branebex.mall.server.Store.str;

import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.server.Store.Refused;
import com.branebex.mall.server.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShareRoutes {
    /** Pictures each goods offers for sharing. */
    private static final int PICTURES = 4;
    /** Share-to-earn shares that earn coins per user and day, and the coins of each. */
    private static final int DAILY_SHARES = 5;
    private static final int COINS_PER_SHARE = 10;

    private final Store s;
    /** Share texts of each goods id, created from the goods when first asked for. */
    private final Map<String, List<Copy>> copies = new HashMap<>();
    /** Short link code -> the long address. */
    private final Map<String, String> shortLinks = new HashMap<>();
    /** User id -> "yyyy-MM-dd" -> share-to-earn shares rewarded that day. */
    private final Map<String, Map<String, Integer>> earned = new HashMap<>();
    /** User id -> how often the user shared each goods. */
    private final Map<String, Map<String, Integer>> goodsShares = new HashMap<>();

    private static class Copy {
        String id, goodsId, content, author = "", authorName = "", authorAvatar = "";
        int shareCount;
        long createdAt = System.currentTimeMillis();
        List<String> images = new ArrayList<>();
    }

    private ShareRoutes(Store store) {
        s = store;
    }

    static void register(MallServer server) {
        final ShareRoutes share = new ShareRoutes(server.store);
        final Store s = server.store;

        // GetShareIdBean: a new share of element_id (a goods, store, ... of kind type) at share_url by the caller.
        server.route("/v3/share_id", r -> {
            String user = s.sessions.get(r.token());
            if (user == null) {
                throw new Refused(ErrorCode.INVALID_TOKEN);
            }
            String id = "JKG" + System.currentTimeMillis() + s.id();
            Map<String, String> record = new LinkedHashMap<>();
            for (String key : new String[] {"element_id", "element_name", "share_url", "type"}) {
                record.put(key, r.param(key));
            }
            record.put("user_id", user);
            s.shares.put(id, record);
            return ok(map("msg", "", "share_id", id));
        });

        // HotShareBean (GET, limit) or ShareInfoBaseBean (POST): the goods link, its pictures and its share texts, most shared first.
        server.route("/v2/get_share_copy", r -> {
            JsonObject g = share.goods(r.param("goods_id"));
            List<Copy> list = new ArrayList<>(share.copiesOf(g));
            list.sort((a, b) -> b.shareCount - a.shareCount);
            int limit = r.intParam("limit", list.size());
            List<Object> answer = new ArrayList<>();
            for (Copy c : list.subList(0, Math.min(limit, list.size()))) {
                answer.add(map("id", c.id, "goods_id", c.goodsId, "content", c.content, "share_count", c.shareCount,
                        "created_at", date(c.createdAt, "yyyy-MM-dd HH:mm"), "author", c.author, "author_name", c.authorName,
                        "author_avatar", c.authorAvatar, "images", c.images, "images_show", c.images));
            }
            return ok(map("goods_url", s.web("/goods/detail/" + str(g, "id")), "images", share.pictures(g),
                    "copies", answer));
        });

        // BaseBean: copy_id alone counts a share of that text; content (with goods_id) keeps the caller's own text.
        server.route("/v2/set_share_copy", r -> {
            User u = s.user(r.token());
            String content = r.param("content").trim();
            if (content.isEmpty()) {
                share.copy(r.param("copy_id")).shareCount++;
                return ok(map("msg", ""));
            }
            JsonObject g = share.goods(r.param("goods_id"));
            for (Copy c : share.copiesOf(g)) {
                if (c.content.equals(content)) {
                    return ok(map("msg", ""));
                }
            }
            Copy c = share.newCopy(g, content);
            c.author = u.id;
            c.authorName = u.nickname;
            c.authorAvatar = s.img(u.avatar);
            String images = r.param("images");
            if (images.startsWith("[")) {
                for (JsonElement image : JsonParser.parseString(images).getAsJsonArray()) {
                    c.images.add(image.getAsString());
                }
            } else {
                c.images.addAll(share.pictures(g));
            }
            return ok(map("msg", "文案已保存"));
        });

        // ShareUserCreateBean: the caller shared goods_id once more.
        server.route("/v2.3/goods/share/create", r -> {
            User u = s.user(r.token());
            String goodsId = str(share.goods(r.param("goods_id")), "id");
            share.goodsShares.computeIfAbsent(u.id, k -> new HashMap<>()).merge(goodsId, 1, Integer::sum);
            return map("ret", 0);
        });

        // ShareSourceBean: a store's share posts (one per goods of the store), ten a page from page 0.
        server.route("/v1/share/source", r -> {
            JsonObject store = s.stores.get(r.param("site_id"));
            if (store == null) {
                throw new Refused(ErrorCode.INVALID_DATA, "店铺不存在");
            }
            List<Object> posts = new ArrayList<>();
            for (JsonObject g : s.goods.values()) {
                if (str(g, "store_id").equals(str(store, "id"))) {
                    List<Object> images = new ArrayList<>();
                    for (String image : share.pictures(g)) {
                        images.add(map("img", image));
                    }
                    posts.add(map("desc", str(store, "name") + "上新：" + str(g, "name") + "，只要¥" + str(g, "price"),
                            "dt_add", date(System.currentTimeMillis(), "yyyy-MM-dd"), "img_arr", images));
                }
            }
            int page = Math.max(0, r.intParam("page", 0));
            return ok(posts.subList(Math.min(posts.size(), page * 10), Math.min(posts.size(), page * 10 + 10)));
        });

        // HaiBaoDetilBean: what a poster of goods_id shows; the sharer is the caller.
        server.route("/v2.3/native/share", r -> {
            JsonObject g = share.goods(r.param("goods_id"));
            JsonObject store = s.stores.get(str(g, "store_id"));
            String id = s.sessions.get(r.token());
            User u = id == null ? null : s.users.get(id);
            return ok(map("id", str(g, "id"), "strore_name", store == null ? "" : str(store, "name"),
                    "strore_logo", s.img("store/" + str(g, "store_id")), "name", str(g, "name"), "img", share.pictures(g).get(0),
                    "fencheng", str(g, "rebate"), "price", str(g, "price"), "market_price", str(g, "market_price"),
                    "shopkeeper_price", str(g, "price"), "url", s.web("/goods/detail/" + str(g, "id")),
                    "uid", u == null ? "" : u.id, "user_name", u == null ? "" : u.nickname,
                    "avatar", u == null ? "" : s.img(u.avatar), "is_avatar", u != null && !Store.DEFAULT_AVATAR.equals(u.avatar)));
        });

        // ResponseBean<ShortUrlBean>: a short link to url, served under /s/.
        server.route("/v3/service/short_url", r -> {
            String url = r.param("url").trim();
            if (!url.startsWith("http")) {
                throw new Refused(ErrorCode.INVALID_PARAM, "链接无效");
            }
            String code = Integer.toString(url.hashCode() & 0x7fffffff, 36);
            share.shortLinks.put(code, url);
            return ok(map("url", s.base + "/s/" + code));
        });
        server.route("/s/*", r -> {
            String url = share.shortLinks.get(r.path.substring("/s/".length()));
            if (url == null) {
                throw new Refused(ErrorCode.INVALID_DATA, "链接不存在");
            }
            return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + url + "\"></head><body></body></html>";
        });

        // AppSiteBean: where the invitation card puts the QR code and the avatar on its background picture (300x200).
        server.route("/v2.3/app_settings", r -> ok(map("qrcode", map("qrcode_image", s.img("share/qrcode_bg"),
                "qrcode_width", 120, "qrcode_height", 120, "qrcode_top", 40, "qrcode_left", 30, "avatar_width", 24,
                "share_content", "扫码下载APP，好物一起分享"))));

        // ShareActivityBean: the share-to-earn activities (the seed's topics), all on page 0.
        server.route("/v1/activity", r -> {
            List<Object> items = new ArrayList<>();
            if (r.intParam("page", 0) == 0) {
                for (JsonElement t : s.array("topics")) {
                    String url = s.web("/special_topic/" + str(t, "id"));
                    String image = s.img("topic/" + str(t, "id"));
                    items.add(map("title", str(t, "title"), "image", image, "url", url, "shareData",
                            map("url", url, "friend_url", url, "image", image, "title", str(t, "title"), "content", str(t, "desc"),
                                    "type", "activity", "id", str(t, "id"), "scene", "activity")));
                }
            }
            return ok(map("activity", items));
        });

        // ShareResultBaseBean: the coins a share-to-earn share brings and how many shares today still bring them.
        server.route("/v1/activity/share/info", r -> ok(share.earning(s.user(r.token()), false)));
        server.route("/v1/activity/share", r -> {
            if (r.param("url").isEmpty()) {
                throw new Refused(ErrorCode.INVALID_PARAM);
            }
            return ok(share.earning(s.user(r.token()), true));
        });

        // ShareCoinBean: a share was sent (share_type: activity, goods, qrcode, ...); it brings the coins of a share while today's last.
        server.route("/v3/share_complete", r -> {
            share.earning(s.user(r.token()), true);
            return ok(map("msg", "分享成功，获得" + COINS_PER_SHARE + "优币"));
        });

        // The shop's web pages: a small page titled by its path; a goods page hands the app its share data.
        server.route("/web/*", r -> share.page(r.path.substring("/web".length())));

        // Customer chat: the store's logo, the user's chat identity, then a token for the chat socket.
        server.route("/h5/get_site_logo/*", r -> map("ret", 0, "data", s.img("store/" + r.path.substring("/h5/get_site_logo/".length()))));
        server.route("/get_config_info", r -> {
            User u = s.user(r.token());
            if (!u.id.equals(r.param("uid"))) {
                throw new Refused(ErrorCode.INVALID_DATA);
            }
            return map("ret", 0, "nickName", u.nickname, "headImg", s.img(u.avatar), "kf_secret_key", Store.md5("kefu" + r.param("orgid")));
        });
        server.route("/h5/kefu_gettoken", r -> {
            User u = s.users.get(r.param("uid"));
            if (u == null) {
                throw new Refused(ErrorCode.USER_NOT_EXIST);
            }
            String token = s.token();
            s.chatTokens.put(u.id, token);
            return ok(map("access_token", token));
        });
        // A picture for the chat, posted as the body (kefu_url_base + "/upload"): kept and served at the path it answers.
        server.route("/kefu/upload", r -> {
            if (r.body.length == 0) {
                throw new Refused(ErrorCode.IMG_UP_ERROR);
            }
            String path = s.base + "/kefu/picture/" + s.id();
            s.chatPictures.put(path, r.body);
            return ok(map("path", path));
        });
        server.route("/kefu/picture/*", r -> s.chatPictures.get(s.base + r.path));
    }

    private JsonObject goods(String id) {
        JsonObject g = s.goods.get(id);
        if (g == null) {
            throw new Refused(ErrorCode.GOODS_NOT_EXIST, "商品不存在");
        }
        return g;
    }

    private List<String> pictures(JsonObject g) {
        List<String> pictures = new ArrayList<>();
        for (int i = 1; i <= PICTURES; i++) {
            pictures.add(s.img("goods/" + str(g, "id") + "/" + i));
        }
        return pictures;
    }

    /** The goods' texts; the shop's two come first. */
    private List<Copy> copiesOf(JsonObject g) {
        List<Copy> list = copies.get(str(g, "id"));
        if (list == null) {
            copies.put(str(g, "id"), new ArrayList<>());
            newCopy(g, str(g, "name") + "，到手价¥" + str(g, "price")).images.addAll(pictures(g));
            newCopy(g, "亲测好用！" + str(g, "name") + "，原价¥" + str(g, "market_price") + "，现在只要¥" + str(g, "price"))
                    .images.addAll(pictures(g).subList(0, 2));
            list = copies.get(str(g, "id"));
        }
        return list;
    }

    private Copy newCopy(JsonObject g, String content) {
        Copy c = new Copy();
        c.id = s.id();
        c.goodsId = str(g, "id");
        c.content = content;
        copiesOf(g).add(c);
        return c;
    }

    private Copy copy(String id) {
        for (List<Copy> list : copies.values()) {
            for (Copy c : list) {
                if (c.id.equals(id)) {
                    return c;
                }
            }
        }
        throw new Refused(ErrorCode.INVALID_DATA, "文案不存在");
    }

    /** The coins a share brings and the shares left today; a rewarded share (add) uses one up and gives the user its coins. */
    private Map<String, Object> earning(User u, boolean add) {
        Map<String, Integer> days = earned.computeIfAbsent(u.id, k -> new HashMap<>());
        String today = date(System.currentTimeMillis(), "yyyy-MM-dd");
        int done = days.getOrDefault(today, 0);
        if (add) {
            if (done >= DAILY_SHARES) {
                throw new Refused(ErrorCode.INVALID_DATA, "今天的分享奖励已领完");
            }
            days.put(today, ++done);
            u.coins += COINS_PER_SHARE;
        }
        return map("unicon_per_share", COINS_PER_SHARE, "remain_num", DAILY_SHARES - done);
    }

    private String page(String path) {
        String title = path.isEmpty() || "/".equals(path) ? "首页" : path.substring(1);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1>");
        if (path.startsWith("/goods/detail/") && s.goods.containsKey(path.substring("/goods/detail/".length()))) {
            JsonObject g = s.goods.get(path.substring("/goods/detail/".length()));
            String data = MallServer.GSON.toJson(map("url", s.web(path), "title", str(g, "name"),
                    "content", "只要¥" + str(g, "price"), "image", pictures(g).get(0), "type", "goods", "id", str(g, "id"), "scene", "goods"));
            html.append("<p>¥").append(str(g, "price")).append("</p><script>if (window.kr121) kr121.onJsCall('setShareData', ")
                    .append("location.href.split('?')[0] + '?share_data=' + encodeURIComponent('")
                    .append(data.replace("\\", "\\\\").replace("'", "\\'")).append("'));</script>");
        }
        String[] parts = path.split("/");
        if (path.startsWith("/oneyuan/") && parts.length == 4 && GoodsRoutes.oneyuan(s, parts[3], parts[2]) != null) {
            // The one-yuan rush's page hands the app the rush, which opens its dialog.
            String data = MallServer.GSON.toJson(map("target", "oneYuanData",
                    "params", map("goods_id", parts[3], "promotion_id", parts[2], "promotion_goods_id", parts[3])));
            html.append("<script>if (window.kr121) kr121.onJsCall('jumpTo', encodeURIComponent('")
                    .append(data.replace("\\", "\\\\").replace("'", "\\'")).append("'));</script>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
