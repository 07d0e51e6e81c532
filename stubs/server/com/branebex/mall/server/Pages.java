/* Part of the server stand-in (see MallServer): the blocks of the home, discovery and personal pages, and the cart. */
package com.branebex.mall.server;

import static com.branebex.mall.server.Store.map;
import static com.branebex.mall.server.Store.str;

import com.branebex.mall.server.Store.CartItem;
import com.branebex.mall.server.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Pages {
    private final Store s;

    Pages(Store store) {
        s = store;
    }

    /** DiscoverBean of /v3/card/cate: one "card-cate" block whose items are the home tabs, and the page's share. */
    Map<String, Object> homeCates() {
        List<Object> items = new ArrayList<>();
        for (JsonElement c : s.array("categories")) {
            items.add(map("id", str(c, "id"), "name", str(c, "name"), "title", str(c, "name"), "type", 0,
                    "url", s.web("/index?cate=" + str(c, "id")), "trace", trace("cate", str(c, "id"), items.size())));
        }
        JsonObject share = s.object("share");
        Map<String, Object> answer = Store.ok(map("block", list(map("type", "card-cate", "items", items)),
                "share", map("title", str(share, "title"), "content", str(share, "content"),
                        "url", s.web(str(share, "path")), "image", s.img("share/home"))));
        answer.put("now_time", now());
        return answer;
    }

    /**
     * The blocks of home tab cate: the first tab (the recommended one) has the banner, one block of each other
     * kind DiscoverAdapter binds (moduleBlocks), a picture card per topic and every goods; the others the goods
     * of their category.
     */
    List<Object> homeBlocks(String cate) {
        List<Object> blocks = new ArrayList<>();
        JsonElement first = s.array("categories").size() > 0 ? s.array("categories").get(0) : null;
        boolean recommended = first == null || str(first, "id").equals(cate);
        if (recommended) {
            List<Object> banners = new ArrayList<>();
            for (JsonElement b : s.array("banners")) {
                Map<String, Object> card = card(1, "banner", str(b, "title"), str(b, "image"), str(b, "path"), banners.size(), 750, 320);
                card.put("url_type", "h5");
                banners.add(card);
            }
            blocks.add(map("type", "cover", "items", banners));
            blocks.addAll(moduleBlocks());
            for (JsonElement t : s.array("topics")) {
                blocks.add(flat(card(1, "topic", str(t, "title"), "topic/" + str(t, "id"), "/special_topic/" + str(t, "id"), blocks.size(), 750, 300)));
            }
        }
        for (JsonObject g : s.goods.values()) {
            if (recommended || str(g, "cate_id").equals(cate)) {
                blocks.add(flat(goodsCard(g, blocks.size())));
            }
        }
        return blocks;
    }

    /**
     * One block of each kind DiscoverAdapter binds besides the cover and the cards, from the seed: the limit-buy
     * and group-buy modules, the notices' headlines, an education row of the topics, the share-to-earn title
     * over the goods' rebates, the topics' headlines, the rush sessions (a countdown, and the first one's goods),
     * the goods in a sliding row, the first topic's column, the topics side by side, the stores, the categories.
     */
    private List<Object> moduleBlocks() {
        List<Object> notices = new ArrayList<>();
        for (JsonElement n : s.array("notices")) {
            notices.add(map("title", str(n, "title"), "url", s.web(str(n, "path")), "coordinate", "6.16." + notices.size()));
        }
        List<Object> shares = new ArrayList<>();
        List<Object> slides = new ArrayList<>();
        for (JsonObject g : s.goods.values()) {
            String id = str(g, "id");
            shares.add(map("title", "分享" + str(g, "name") + "赚¥" + str(g, "rebate"), "url", "", "coordinate", "6.1." + shares.size()));
            slides.add(map("title", str(g, "name"), "tag", "¥" + str(g, "price"), "image", s.img("goods/" + id), "url", s.web("/goods/detail/" + id)));
        }
        List<Object> headlines = new ArrayList<>();
        List<Object> lessons = new ArrayList<>();
        List<Object> sides = new ArrayList<>();
        for (JsonElement t : s.array("topics")) {
            String url = s.web("/special_topic/" + str(t, "id"));
            headlines.add(map("title", str(t, "title") + "：" + str(t, "desc"), "url", url, "coordinate", "6.5." + headlines.size()));
            lessons.add(map("title", str(t, "desc"), "image", s.img("topic/" + str(t, "id")), "url", url,
                    "coordinate", "6.11." + lessons.size(), "button_text", str(t, "title"), "button_url", url));
            sides.add(map("scale", 1, "items", list(map("image", s.img("topic/" + str(t, "id")), "url", url, "width", 750, "height", 300))));
        }
        List<Object> limited = new ArrayList<>();
        for (JsonElement rush : s.array("rushes")) {
            String first = str(rush.getAsJsonObject().getAsJsonArray("items").get(0), "goods");
            limited.add(map("end_time", GoodsRoutes.rushTime(s.started, rush, "end_hours") / 1000,
                    "image1", map("title", str(rush, "title"), "image", s.img("banner/rush"), "url", "promotion", "url_type", "native"),
                    "image2", map("title", str(s.goods.get(first), "name"), "image", s.img("goods/" + first), "url", "promotion", "url_type", "native")));
        }
        List<Object> rushGoods = new ArrayList<>();
        for (JsonElement item : s.array("rushes").get(0).getAsJsonObject().getAsJsonArray("items")) {
            rushGoods.add(map("title", str(s.goods.get(str(item, "goods")), "name"), "image", s.img("goods/" + str(item, "goods")),
                    "coordinate", "6.2." + rushGoods.size()));
        }
        JsonElement topic = s.array("topics").get(0);
        List<Object> topicGoods = new ArrayList<>();
        for (JsonElement g : topic.getAsJsonObject().getAsJsonArray("goods")) {
            topicGoods.add(map("image", s.img("goods/" + g.getAsString())));
        }
        List<Object> stores = new ArrayList<>();
        for (JsonObject st : s.stores.values()) {
            stores.add(map("image", s.img("store/" + str(st, "id")), "scale", 1, "intro", str(st, "name"), "url", s.web("/store/" + str(st, "id"))));
        }
        List<Object> cates = new ArrayList<>();
        for (JsonElement c : s.array("categories")) {
            cates.add(map("image", s.img("cate/" + str(c, "id")), "url", s.web("/category2/" + str(c, "id"))));
        }
        return list(map("type", "rushed", "items", list(map("type", 15, "config", map("items", GoodsRoutes.rushSessions(s, null))))),
                map("type", "groupon", "items", list(map("type", 14, "config", map("items_align", 1, "items", GoodsRoutes.groupons(s))))),
                map("type", "headlinese", "checkin", false, "scroller", notices),
                map("type", "education", "items", lessons),
                map("type", "header", "title", str(s.object("share"), "title"), "scroller", shares,
                        "more", map("title", "更多", "url", "activity", "url_type", "native", "coordinate", "6.1.0")),
                map("type", "header-with-two-side-image", "scroller", headlines),
                map("type", "triangle", "now_time", now(), "limitedtime", limited),
                map("type", "column-3-simple-image", "items", rushGoods),
                map("type", "column-slide-image", "items", slides),
                map("type", "column-detail-with-3-simple-image", "title", str(topic, "title"), "desc", str(topic, "desc"),
                        "url_type", "h5", "url", s.web("/special_topic/" + str(topic, "id")), "images", topicGoods),
                map("type", "dualsolt", "lefttab", sides.get(0), "righttab", sides.get(sides.size() - 1), "total_scale", 2,
                        "timer", map("show", false)),
                map("type", "scale", "items", stores),
                map("type", "picturenative", "items", list(map("space", 0, "config", map("items", cates)))));
    }

    /** The discovery feed: a banner of the topics, a picture card per store, a note card per note, then the goods by rebate. */
    List<Object> sightBlocks() {
        List<Object> blocks = new ArrayList<>();
        List<Object> topics = new ArrayList<>();
        for (JsonElement t : s.array("topics")) {
            topics.add(card(1, "topic", str(t, "title"), "topic/" + str(t, "id"), "/special_topic/" + str(t, "id"), topics.size(), 710, 312));
        }
        if (!topics.isEmpty()) {
            blocks.add(map("type", "card-scroll", "items", topics));
        }
        for (JsonObject store : s.stores.values()) {
            Map<String, Object> card = card(1, "store", str(store, "name"), "store/" + str(store, "id"), "/store/" + str(store, "id"), blocks.size(), 750, 300);
            card.put("intro", str(store, "intro"));
            blocks.add(flat(card));
        }
        for (JsonElement n : s.array("notes")) {
            Map<String, Object> card = card(5, "note", str(n, "title"), "note/" + str(n, "id"), "/note/" + str(n, "id"), blocks.size(), 750, 500);
            @SuppressWarnings("unchecked")
            Map<String, Object> config = (Map<String, Object>) card.get("config");
            config.put("layout", 3);
            blocks.add(flat(card));
        }
        List<JsonObject> goods = new ArrayList<>(s.goods.values());
        goods.sort((a, b) -> new BigDecimal(str(b, "rebate")).compareTo(new BigDecimal(str(a, "rebate"))));
        for (JsonObject g : goods) {
            blocks.add(flat(goodsCard(g, blocks.size())));
        }
        return blocks;
    }

    /** A DiscoverBean page: the blocks from offset, at most limit of them, and the paging state. */
    static Map<String, Object> page(List<Object> blocks, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), blocks.size());
        int to = Math.min(from + Math.max(limit, 1), blocks.size());
        Map<String, Object> answer = Store.ok(map("block", new ArrayList<>(blocks.subList(from, to))));
        answer.put("pagination", map("_count", blocks.size(), "limit", Math.max(limit, 1), "offset", from));
        answer.put("now_time", now());
        return answer;
    }

    private static Map<String, Object> flat(Map<String, Object> card) {
        return map("type", "card-flat", "items", list(card));
    }

    /** A Card: type 1 a picture, 3 a goods; its tap opens path under the shop's web address. */
    private Map<String, Object> card(int type, String kind, String title, String image, String path, int position, int width, int height) {
        String id = path.replaceAll("\\D+", "");
        return map("id", id, "type", type, "title", title, "name", title, "image", s.img(image),
                "url", s.web(path), "url_type", "native", "coordinate", "6." + type + "." + position,
                "width", width, "height", 0, "trace", trace(kind, id, position),
                "config", map("width", width, "height", height, "items", list()));
    }

    Map<String, Object> goodsCard(JsonObject g, int position) {
        Map<String, Object> card = card(3, "goods", str(g, "name"), "goods/" + str(g, "id"), "/goods/detail/" + str(g, "id"), position, 750, 750);
        card.put("price", str(g, "price"));
        card.put("market_price", str(g, "market_price"));
        card.put("rebate", str(g, "rebate"));
        card.put("corner_ico", "");
        @SuppressWarnings("unchecked")
        Map<String, Object> config = (Map<String, Object>) card.get("config");
        config.put("price", str(g, "price"));
        config.put("market_price", str(g, "market_price"));
        config.put("rebate", str(g, "rebate"));
        return card;
    }

    private static Map<String, Object> trace(String kind, String id, int position) {
        return map("data_str", "card=" + kind + "&id=" + id + "&position=" + position);
    }

    // ----- personal centre -----

    /** PersonalCenterBean's blocks for u: the header, the order counts, a line, the menu. */
    Map<String, Object> personalCenter(User u) {
        int shares = 0;
        for (Map<String, String> share : s.shares.values()) {
            if (u.id.equals(share.get("user_id"))) {
                shares++;
            }
        }
        BigDecimal earned = BigDecimal.ZERO;
        for (Map<String, Object> order : u.orders) {
            if (Integer.valueOf(3).equals(order.get("status")) && order.get("rebate") != null) {
                earned = earned.add(new BigDecimal(String.valueOf(order.get("rebate"))));
            }
        }
        List<Object> blocks = new ArrayList<>();
        blocks.add(map("type", "user-info", "item_num", 1, "items", list(map("avatar", s.img(u.avatar),
                "is_default_avatar", Store.DEFAULT_AVATAR.equals(u.avatar) ? 1 : 0, "nickname", u.nickname,
                "share_num", shares, "share_num_url", s.web("/share/record"), "money", earned.setScale(2).toPlainString(),
                "children_num", s.fans(u), "qr_ico", s.img("icon/qr"), "set_ico", s.img("icon/setting")))));
        List<Object> orders = new ArrayList<>();
        for (JsonElement m : s.array("order_menu")) {
            int count = 0;
            for (Map<String, Object> order : u.orders) {
                if (String.valueOf(order.get("status")).equals(str(m, "status"))
                        && !(Integer.valueOf(3).equals(order.get("status")) && Boolean.TRUE.equals(order.get("commented")))) {
                    count++;
                }
            }
            orders.add(map("name", str(m, "name"), "icon", s.img(str(m, "icon")), "num", String.valueOf(count),
                    "url", s.web("/order?status=" + str(m, "status")), "name_color", "#333333"));
        }
        blocks.add(map("type", "order-info", "item_num", orders.size(), "items", orders));
        blocks.add(map("type", "line", "item_num", 1, "items", list(map("color", "#FEFEFE", "height", "20"))));
        List<Object> menus = new ArrayList<>();
        for (JsonElement m : s.array("menus")) {
            String path = str(m, "path") + ("true".equals(str(m, "chat")) ? "&uid=" + u.id : "");
            menus.add(map("name", str(m, "name"), "icon", s.img(str(m, "icon")), "url", s.web(path), "intro", "",
                    "color", "#999999", "name_color", "#333333", "line_color", "#EEEEEE", "line_height", 1, "arrow", 1, "newInfo", 0));
        }
        blocks.add(map("type", "verticle-list", "item_num", menus.size(), "items", menus));
        return Store.ok(map("block", blocks));
    }

    // ----- cart -----

    /** CartListBean of u: the items by store, a flat list, and those that can't be bought now (out of stock). */
    Map<String, Object> cart(User u) {
        Map<String, Map<String, Object>> stores = new LinkedHashMap<>();
        List<Object> products = new ArrayList<>();
        List<Object> out = new ArrayList<>();
        int count = 0;
        for (CartItem item : u.cart) {
            JsonObject g = s.goods.get(item.goodsId);
            JsonObject sku = s.sku(item.skuId);
            boolean available = g != null && sku != null && sku.get("stock").getAsInt() >= item.count;
            Map<String, Object> product = map("id", item.id, "product_id", item.goodsId, "sku_id", item.skuId,
                    "count", String.valueOf(item.count), "edit_count", String.valueOf(item.count),
                    "name", g == null ? "" : str(g, "name"), "attr_desc", sku == null ? "" : str(sku, "attr"),
                    "price", sku == null ? "0" : str(sku, "price"), "rebate", g == null ? "0" : str(g, "rebate"),
                    "image", s.img("goods/" + item.goodsId), "url", s.web("/goods/detail/" + item.goodsId),
                    "status", available ? 1 : 0, "is_collect", u.favouriteGoods.contains(item.goodsId) ? 1 : 0, "goods_is_oversea", 0);
            if (!available) {
                out.add(product);
                continue;
            }
            count += item.count;
            products.add(product);
            String storeId = str(g, "store_id");
            Map<String, Object> store = stores.get(storeId);
            if (store == null) {
                JsonObject st = s.stores.get(storeId);
                store = map("name", st == null ? "" : str(st, "name"), "image", s.img("store/" + storeId),
                        "url", s.web("/store/" + storeId), "status", 1, "site_is_oversea", 0, "products", new ArrayList<>());
                stores.put(storeId, store);
            }
            @SuppressWarnings("unchecked")
            List<Object> storeProducts = (List<Object>) store.get("products");
            storeProducts.add(product);
        }
        return map("ret", 0, "count", count, "is_out", !out.isEmpty(), "stores", new ArrayList<>(stores.values()),
                "products", products, "out_products", out, "new_out_products", out);
    }

    /** EmptyCartBean's goods (what the empty cart recommends), from offset, at most limit. */
    Map<String, Object> recommended(int offset, int limit) {
        List<JsonObject> goods = new ArrayList<>(s.goods.values());
        List<Object> data = new ArrayList<>();
        for (int i = Math.max(offset, 0); i < goods.size() && data.size() < limit; i++) {
            JsonObject g = goods.get(i);
            data.add(map("name", str(g, "name"), "img", s.img("goods/" + str(g, "id")), "price", str(g, "price"),
                    "market_price", str(g, "market_price"), "fencheng", str(g, "rebate"),
                    "goodsurl", s.web("/goods/detail/" + str(g, "id")), "url", s.web("/goods/detail/" + str(g, "id")),
                    "label_details", list()));
        }
        return map("ret", 0, "count", goods.size(), "data", data);
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
