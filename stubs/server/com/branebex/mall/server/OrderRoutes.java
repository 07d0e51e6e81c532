/* Part of the server stand-in (see MallServer): checkout, orders and their payment, comments, addresses and favourites. */
package com.branebex.mall.server;

import static com.branebex.mall.server.Store.map;
import static com.branebex.mall.server.Store.ok;
import static com.branebex.mall.server.Store.str;

import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.server.MallServer.Request;
import com.branebex.mall.server.Store.Address;
import com.branebex.mall.server.Store.CartItem;
import com.branebex.mall.server.Store.Refused;
import com.branebex.mall.server.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderRoutes {
    /** The regions of the address picker: id, name, parent id; "1" is the country, whose children are the provinces. */
    private static final String[][] REGIONS = {
            {"11", "北京市", "1"}, {"1101", "北京市", "11"}, {"110101", "东城区", "1101"}, {"110105", "朝阳区", "1101"},
            {"31", "上海市", "1"}, {"3101", "上海市", "31"}, {"310101", "黄浦区", "3101"}, {"310115", "浦东新区", "3101"},
            {"33", "浙江省", "1"}, {"3301", "杭州市", "33"}, {"330102", "上城区", "3301"}, {"330106", "西湖区", "3301"},
            {"330106001", "北山街道", "330106"}, {"330106002", "西溪街道", "330106"},
            {"3302", "宁波市", "33"}, {"330203", "海曙区", "3302"}};
    /** What OrderAdapter shows for each order status (0 unpaid .. 5 cancelled), and its name. */
    private static final String[] SHOWN_STATUS = {"0", "2", "3", "4", "6", "5"};
    private static final String[] STATUS_NAMES = {"待付款", "待发货", "待收货", "待评价", "退款中", "已取消"};

    private OrderRoutes() {
    }

    static void register(MallServer server) {
        final Store s = server.store;
        // User id -> the orders of the user's last checkout, whose confirm page picks the address (address/selection).
        final Map<String, List<Map<String, Object>>> confirming = new HashMap<>();

        // ----- checkout -----

        // CheckOutBean / CartCheckoutBean: places the items (items[i][product_id|sku_id|count]) as unpaid orders,
        // one a store, to the default address, and answers their confirm page, where they are paid. Items bought
        // from the cart (type "cart") leave it. Coin-priced goods take their share coins, refused when the user has too few.
        server.route("/v2.3/checkout", r -> {
            User u = s.user(r.token());
            Map<String, List<Map<String, Object>>> byStore = new LinkedHashMap<>();
            int coins = 0;
            for (int i = 0; r.params.containsKey("items[" + i + "][product_id]"); i++) {
                String prefix = "items[" + i + "]";
                JsonObject g = s.goods.get(r.param(prefix + "[product_id]"));
                if (g == null) {
                    throw new Refused(ErrorCode.GOODS_NOT_EXIST, "商品不存在");
                }
                String skuId = r.param(prefix + "[sku_id]");
                if (skuId.isEmpty() || "0".equals(skuId)) {
                    throw new Refused(ErrorCode.PRO_MUST_BE_SELECTED, "请选择规格");
                }
                JsonObject sku = s.sku(skuId);
                if (sku == null || !g.getAsJsonArray("skus").contains(sku)) {
                    throw new Refused(ErrorCode.PRO_NOT_EXIST, "规格不存在");
                }
                int count = r.intParam(prefix + "[count]", 0);
                if (count < 1) {
                    throw new Refused(ErrorCode.INVALID_PARAM, "数量至少为1");
                }
                if (sku.get("stock").getAsInt() < count) {
                    throw new Refused(ErrorCode.PRO_STOCK_NOT_ENOUGH, str(g, "name") + " 库存不足");
                }
                coins += GoodsRoutes.coins(sku) * count;
                byStore.computeIfAbsent(str(g, "store_id"), k -> new ArrayList<>()).add(map("line_id", s.id(),
                        "goods_id", str(g, "id"), "sku_id", skuId, "count", count, "name", str(g, "name"),
                        "attr", str(sku, "attr"), "price", str(sku, "price"), "rebate", str(g, "rebate")));
            }
            if (byStore.isEmpty()) {
                throw new Refused(ErrorCode.CART_IS_EMPTY, "请选择要结算的商品");
            }
            GoodsRoutes.spend(u, coins);
            Address address = null;
            for (Address a : u.addresses) {
                if (a.isDefault) {
                    address = a;
                }
            }
            List<Map<String, Object>> placed = new ArrayList<>();
            StringBuilder ids = new StringBuilder();
            for (Map.Entry<String, List<Map<String, Object>>> e : byStore.entrySet()) {
                BigDecimal amount = BigDecimal.ZERO;
                BigDecimal rebate = BigDecimal.ZERO;
                for (Map<String, Object> item : e.getValue()) {
                    BigDecimal count = new BigDecimal((Integer) item.get("count"));
                    amount = amount.add(new BigDecimal((String) item.get("price")).multiply(count));
                    rebate = rebate.add(new BigDecimal((String) item.get("rebate")).multiply(count));
                    if ("cart".equals(r.param("type"))) {
                        u.cart.removeIf(c -> c.skuId.equals(item.get("sku_id")));
                    }
                }
                Map<String, Object> order = map("id", s.id(), "status", 0, "store_id", e.getKey(), "items", e.getValue(),
                        "amount", amount.setScale(2).toPlainString(), "rebate", rebate.setScale(2).toPlainString(),
                        "address", address, "commented", false, "created", System.currentTimeMillis());
                u.orders.add(0, order);
                placed.add(order);
                ids.append(ids.length() == 0 ? "" : ",").append(order.get("id"));
            }
            confirming.put(u.id, placed);
            return ok(map("url", s.web("/order/confirm?ids=" + ids), "msg", ""));
        });

        // ----- orders -----

        // OrderBean: the user's orders of one status ("" all; 3 the received ones still to comment on), newest
        // first, paged; and the ways to pay.
        server.route("/v3/order/list", r -> {
            User u = s.user(r.token());
            List<Object> orders = new ArrayList<>();
            for (Map<String, Object> order : u.orders) {
                if (r.param("status").isEmpty() || String.valueOf(order.get("status")).equals(r.param("status"))
                        && !("3".equals(r.param("status")) && Boolean.TRUE.equals(order.get("commented")))) {
                    orders.add(order);
                }
            }
            int from = Math.min(Math.max(r.intParam("offset", 0), 0), orders.size());
            List<Object> page = new ArrayList<>();
            for (Object order : orders.subList(from, Math.min(from + Math.max(r.intParam("limit", 10), 1), orders.size()))) {
                @SuppressWarnings("unchecked")
                Map<String, Object> o = (Map<String, Object>) order;
                page.add(entity(s, o));
            }
            return map("ret", 0, "total", orders.size(), "orders", page, "payments", Pages.list(
                    map("code", "alipay", "name", "支付宝", "logo", s.img("pay/alipay")),
                    map("code", "wxpay", "name", "微信支付", "logo", s.img("pay/wxpay"))));
        });

        // PayOrderBean: the parameters for the payment app to pay an unpaid order. The order is paid only when
        // the payment provider reports it, so it stays unpaid here.
        server.route("/v3/order/pay/*", r -> {
            Map<String, Object> order = order(s.user(r.token()), last(r.path));
            if (!Integer.valueOf(0).equals(order.get("status"))) {
                throw new Refused(ErrorCode.INVALID_ORDER, "订单不是待付款状态");
            }
            String code = r.param("payment_code");
            String payId = s.id();
            Map<String, Object> params = map("order_id", order.get("id"), "pay_success_url", s.web("/pay/success?id=" + order.get("id")),
                    "pay_fail_url", s.web("/pay/fail?id=" + order.get("id")));
            if ("alipay".equals(code)) {
                params.put("payInfo", "out_trade_no=\"" + payId + "\"&subject=\"订单" + order.get("id") + "\"&total_fee=\"" + order.get("amount") + "\"");
            } else if ("wxpay".equals(code)) {
                String nonce = Store.md5(payId).substring(0, 16);
                String time = String.valueOf(Pages.now());
                params.putAll(map("appid", "", "partnerid", "", "prepayid", "prepay" + payId, "noncestr", nonce, "timestamp", time,
                        "package", "Sign=WXPay", "sign", Store.md5("prepay" + payId + nonce + time).toUpperCase()));
            } else {
                throw new Refused(ErrorCode.INVALID_PAYMENT_TYPE, "不支持的支付方式");
            }
            order.put("payment", code);
            return map("ret", 0, "pay_id", Integer.parseInt(payId), "pay_params", MallServer.GSON.toJson(params));
        });

        // OrderDeleteBean: cancels an unpaid order.
        server.route("/v3/order/cancell/*", r -> {
            Map<String, Object> order = order(s.user(r.token()), last(r.path));
            if (!Integer.valueOf(0).equals(order.get("status"))) {
                throw new Refused(ErrorCode.INVALID_ORDER, "只有待付款的订单可以取消");
            }
            order.put("status", 5);
            return changed(order, "");
        });

        // OrderDeleteBean: the user confirms a shipped order received; the answer's url is its comment page.
        server.route("/v3/order/accept/*", r -> {
            Map<String, Object> order = order(s.user(r.token()), last(r.path));
            if (!Integer.valueOf(2).equals(order.get("status"))) {
                throw new Refused(ErrorCode.INVALID_ORDER, "订单还未发货");
            }
            order.put("status", 3);
            return changed(order, s.web("/comment/order/" + order.get("id")));
        });

        // OrderDeleteBean: removes a received or cancelled order from the user's list.
        server.route("/v3/order/delete/*", r -> {
            User u = s.user(r.token());
            Map<String, Object> order = order(u, last(r.path));
            if (!Integer.valueOf(3).equals(order.get("status")) && !Integer.valueOf(5).equals(order.get("status"))) {
                throw new Refused(ErrorCode.INVALID_ORDER, "该订单不能删除");
            }
            u.orders.remove(order);
            return map("ret", 0, "order_id", Integer.parseInt((String) order.get("id")));
        });

        // BuyAgainBean: puts an order's goods back in the cart (those in stock) and answers the cart with them selected.
        server.route("/v2.3/buy_again/*", r -> {
            User u = s.user(r.token());
            StringBuilder ids = new StringBuilder();
            for (Map<String, Object> item : items(order(u, last(r.path)))) {
                CartItem line = null;
                for (CartItem c : u.cart) {
                    if (c.skuId.equals(item.get("sku_id"))) {
                        line = c;
                    }
                }
                int count = (Integer) item.get("count") + (line == null ? 0 : line.count);
                JsonObject sku = s.sku((String) item.get("sku_id"));
                if (sku == null || sku.get("stock").getAsInt() < count) {
                    continue;
                }
                if (line == null) {
                    line = new CartItem();
                    line.id = s.id();
                    line.goodsId = (String) item.get("goods_id");
                    line.skuId = (String) item.get("sku_id");
                    u.cart.add(0, line);
                }
                line.count = count;
                ids.append(ids.length() == 0 ? "" : ",").append(line.id);
            }
            if (ids.length() == 0) {
                throw new Refused(ErrorCode.PRO_STOCK_NOT_ENOUGH, "商品库存不足");
            }
            return ok(map("url", s.web("/cart?id=" + ids), "msg", "已加入购物车"));
        });

        // ----- comments -----

        // OrderDetilBean: the goods of a received order that has no comment yet.
        server.route("/v2.3/comment/order_show/*", r -> {
            Map<String, Object> order = commentable(order(s.user(r.token()), last(r.path)));
            List<Object> products = new ArrayList<>();
            for (Map<String, Object> item : items(order)) {
                products.add(map("id", Long.parseLong((String) item.get("goods_id")), "name", item.get("name"),
                        "image", s.img("goods/" + item.get("goods_id")), "count", item.get("count"),
                        "order_goods_id", Long.parseLong((String) item.get("line_id"))));
            }
            return ok(map("msg", "", "order", map("id", Long.parseLong((String) order.get("id")), "products", products,
                    "creat_time", date((Long) order.get("created")))));
        });

        // CommitCommentBean: the three ratings (1 to 5) and a comment a goods of the order (JSON "comments":
        // goods_id, content, is_anonymous, images); answers the page that thanks for it.
        server.route("/v2.3/comment/create", r -> {
            User u = s.user(r.token());
            Map<String, Object> order = commentable(order(u, r.param("order_id")));
            for (String rating : new String[] {"goods_rating", "shipments_rating", "logistics_rating"}) {
                if (r.intParam(rating, 0) < 1 || r.intParam(rating, 0) > 5) {
                    throw new Refused(ErrorCode.INVALID_PARAM, "请为订单评分");
                }
            }
            List<Map<String, Object>> added = new ArrayList<>();
            for (JsonElement c : JsonParser.parseString(r.param("comments").isEmpty() ? "[]" : r.param("comments")).getAsJsonArray()) {
                boolean inOrder = false;
                for (Map<String, Object> item : items(order)) {
                    inOrder |= item.get("goods_id").equals(str(c, "goods_id"));
                }
                if (!inOrder) {
                    throw new Refused(ErrorCode.INVALID_PARAM, "订单中没有这件商品");
                }
                added.add(map("goods_id", str(c, "goods_id"), "user_id", u.id, "order_id", order.get("id"),
                        "content", str(c, "content"), "images", c.getAsJsonObject().get("images").toString(),
                        "is_anonymous", "1".equals(str(c, "is_anonymous")), "goods_rating", r.intParam("goods_rating", 0),
                        "shipments_rating", r.intParam("shipments_rating", 0), "logistics_rating", r.intParam("logistics_rating", 0),
                        "created", System.currentTimeMillis()));
            }
            if (added.isEmpty()) {
                throw new Refused(ErrorCode.INVALID_PARAM, "请评价订单中的商品");
            }
            s.comments.addAll(0, added);
            order.put("commented", true);
            return ok(map("msg", "评价成功", "go_url", s.web("/comment/finish")));
        });

        // ----- addresses -----

        // AddressBean (GET): the user's addresses; AddressAddBean (POST): adds one.
        server.route("/v2.3/address", r -> {
            User u = s.user(r.token());
            if ("POST".equals(r.method)) {
                Address a = new Address();
                a.id = s.id();
                fill(a, r);
                u.addresses.add(a);
                if (a.isDefault || u.addresses.size() == 1) {
                    makeDefault(u, a);
                }
                return map("ret", 0, "id", Integer.parseInt(a.id));
            }
            List<Object> addresses = new ArrayList<>();
            for (Address a : u.addresses) {
                addresses.add(addressInfo(a));
            }
            return map("ret", 0, "is_login", true, "addresses", addresses);
        });

        // address/subregion/{id} (AddressDistrictBean): the regions in a region; address/selection/{id}: the address
        // the orders on the confirm page go to; address/{id}/default: the default address; address/{id}: GET one
        // (AddressInfoBean, with its regions' siblings), PUT (BaseRetDataBean) changes it, DELETE removes it.
        server.route("/v2.3/address/*", r -> {
            String rest = r.path.substring("/v2.3/address/".length());
            if (rest.startsWith("subregion/")) {
                List<Object> regions = new ArrayList<>();
                for (String[] region : REGIONS) {
                    if (region[2].equals(last(rest))) {
                        regions.add(map("id", region[0], "name", region[1]));
                    }
                }
                return map("ret", 0, "regions", regions);
            }
            User u = s.user(r.token());
            if (rest.startsWith("selection/")) {
                Address a = address(u, last(rest));
                for (Map<String, Object> order : confirming.getOrDefault(u.id, new ArrayList<>())) {
                    if (Integer.valueOf(0).equals(order.get("status"))) {
                        order.put("address", a);
                    }
                }
                return map("ret", 0);
            }
            if (rest.endsWith("/default")) {
                makeDefault(u, address(u, rest.substring(0, rest.indexOf('/'))));
                return map("ret", 0);
            }
            Address a = address(u, rest);
            if ("DELETE".equals(r.method)) {
                u.addresses.remove(a);
                if (a.isDefault && !u.addresses.isEmpty()) {
                    u.addresses.get(0).isDefault = true;
                }
                return map("ret", 0);
            }
            if ("PUT".equals(r.method)) {
                fill(a, r);
                if (a.isDefault) {
                    makeDefault(u, a);
                }
                return ok(map("msg", "修改成功"));
            }
            Map<String, Object> list = map("provinces", siblings(a.province, "1"), "cities", siblings(a.city, a.province),
                    "districts", siblings(a.district, a.city), "towns", siblings(a.town, a.district));
            return map("ret", 0, "address", addressInfo(a), "list", list);
        });

        // ----- favourites -----

        // CollectGoodsBean (GET): the favourite goods; GoodsCollectSuccessBean: POST adds goods_ids (a JSON array),
        // PUT removes goods_id.
        server.route("/v2.3/user_goods", r -> {
            User u = s.user(r.token());
            if ("POST".equals(r.method)) {
                for (JsonElement id : JsonParser.parseString(r.param("goods_ids").isEmpty() ? "[]" : r.param("goods_ids")).getAsJsonArray()) {
                    if (!s.goods.containsKey(id.getAsString())) {
                        throw new Refused(ErrorCode.GOODS_NOT_EXIST, "商品不存在");
                    }
                    u.favouriteGoods.remove(id.getAsString());
                    u.favouriteGoods.add(0, id.getAsString());
                }
                return ok(map("msg", "收藏成功"));
            }
            if ("PUT".equals(r.method)) {
                if (!u.favouriteGoods.remove(r.param("goods_id"))) {
                    throw new Refused(ErrorCode.INVALID_PARAM, "没有收藏这件商品");
                }
                return ok(map("msg", "已取消收藏"));
            }
            List<Object> data = new ArrayList<>();
            for (String id : u.favouriteGoods) {
                JsonObject g = s.goods.get(id);
                boolean onSale = false;
                for (JsonElement sku : g.getAsJsonArray("skus")) {
                    onSale |= sku.getAsJsonObject().get("stock").getAsInt() > 0;
                }
                data.add(map("goods_id", id, "goods_name", str(g, "name"), "goods_img", s.img("goods/" + id),
                        "status", onSale ? "1" : "0", "site_id", str(g, "store_id"), "url", s.web("/goods/detail/" + id),
                        "price", str(g, "price"), "price_desc", "", "coupons", Pages.list()));
            }
            return ok(data);
        });

        // CollectStoreBean: the favourite stores, each with a few of its goods.
        server.route("/v2.3/user_sites", r -> {
            User u = s.user(r.token());
            List<Object> data = new ArrayList<>();
            for (String id : u.favouriteStores) {
                JsonObject st = s.stores.get(id);
                List<Object> showcases = new ArrayList<>();
                for (JsonObject g : s.goods.values()) {
                    if (str(g, "store_id").equals(id) && showcases.size() < 3) {
                        showcases.add(map("id", str(g, "id"), "site_id", id, "name", str(g, "name"), "image", s.img("goods/" + str(g, "id")),
                                "imgurl", s.img("goods/" + str(g, "id")), "price", str(g, "price"), "url", s.web("/goods/detail/" + str(g, "id")),
                                "goods_id", str(g, "id"), "listorder", showcases.size(), "status", 1, "stock", 1));
                    }
                }
                data.add(map("id", id, "uid", u.id, "site_id", id, "site_logo", s.img("store/" + id), "site_name", str(st, "name"),
                        "url", s.web("/store/" + id), "is_followed", 1, "extra_rebate", "0", "total_rebate", "0",
                        "coupons", Pages.list(), "showcases", showcases, "city", "", "province", ""));
            }
            return ok(data);
        });

        // CollectionBean / StoreCollectCancleBean: POST follows site_id, or unfollows it when followed; PUT unfollows it.
        // The store page sends the subscribe or unsubscribe address of StoreInfoBean as site_id.
        server.route("/v2.3/user_site", r -> {
            User u = s.user(r.token());
            String id = r.param("site_id");
            String action = "";
            if (id.contains("?")) {
                Map<String, String> query = GoodsRoutes.query(id);
                id = String.valueOf(query.get("site_id"));
                action = String.valueOf(query.get("action"));
            }
            if (!s.stores.containsKey(id)) {
                throw new Refused(ErrorCode.STORE_NOT_EXIST, "店铺不存在");
            }
            if ("follow".equals(action) && u.favouriteStores.contains(id)) {
                return ok(map("msg", "关注成功"));
            }
            if ("PUT".equals(r.method) || "unfollow".equals(action) || u.favouriteStores.contains(id)) {
                if (!u.favouriteStores.remove(id)) {
                    throw new Refused(ErrorCode.INVALID_PARAM, "没有关注这家店铺");
                }
                return ok(map("msg", "已取消关注"));
            }
            u.favouriteStores.add(0, id);
            return ok(map("msg", "关注成功"));
        });
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static Map<String, Object> order(User u, String id) {
        for (Map<String, Object> order : u.orders) {
            if (order.get("id").equals(id)) {
                return order;
            }
        }
        throw new Refused(ErrorCode.INVALID_ORDER, "订单不存在");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> order) {
        return (List<Map<String, Object>>) order.get("items");
    }

    private static Map<String, Object> commentable(Map<String, Object> order) {
        if (!Integer.valueOf(3).equals(order.get("status"))) {
            throw new Refused(ErrorCode.INVALID_ORDER, "确认收货后才能评价");
        }
        if (Boolean.TRUE.equals(order.get("commented"))) {
            throw new Refused(ErrorCode.INVALID_ORDER, "该订单已评价");
        }
        return order;
    }

    /** What OrderAdapter shows of a status: received and commented orders are done ("1"). */
    private static String shown(Map<String, Object> order) {
        int status = (Integer) order.get("status");
        return status == 3 && Boolean.TRUE.equals(order.get("commented")) ? "1" : SHOWN_STATUS[status];
    }

    private static String statusName(Map<String, Object> order) {
        return "1".equals(shown(order)) ? "已完成" : STATUS_NAMES[(Integer) order.get("status")];
    }

    /** OrderDeleteBean of an order whose status changed. */
    private static Map<String, Object> changed(Map<String, Object> order, String url) {
        return map("ret", 0, "order_id", Integer.parseInt((String) order.get("id")), "status", shown(order),
                "status_name", statusName(order), "url", url);
    }

    /** OrderEntity: the order, its store and its goods. */
    private static Map<String, Object> entity(Store s, Map<String, Object> order) {
        String id = (String) order.get("id");
        JsonObject store = s.stores.get((String) order.get("store_id"));
        List<Object> products = new ArrayList<>();
        for (Map<String, Object> item : items(order)) {
            String goodsId = (String) item.get("goods_id");
            BigDecimal total = new BigDecimal((String) item.get("price")).multiply(new BigDecimal((Integer) item.get("count")));
            products.add(map("id", Integer.parseInt(goodsId), "sku_id", Integer.parseInt((String) item.get("sku_id")),
                    "name", item.get("name"), "attr_desc", item.get("attr"), "image", s.img("goods/" + goodsId),
                    "price", item.get("price"), "count", item.get("count"), "total_price", total.setScale(2).toPlainString(),
                    "amount", total.doubleValue(), "url", s.web("/goods/detail/" + goodsId), "share_url", s.web("/goods/detail/" + goodsId),
                    "goods_status", 1, "refund_status", 0, "refund_status_name", ""));
        }
        Object shipping = order.get("shipping_no");
        return map("id", Integer.parseInt(id), "status", shown(order), "status_name", statusName(order),
                "amount", Double.parseDouble((String) order.get("amount")), "count", products.size(), "type", 0,
                "store", map("name", store == null ? "" : str(store, "name"), "image", s.img("store/" + order.get("store_id"))),
                "products", products, "order_url", s.web("/order/detail/" + id), "order_share_url", "",
                "comment_url", s.web("/comment/order/" + id), "logistics_url", s.web("/logistics/" + id),
                "shipping_no", shipping == null ? "" : shipping, "is_comment", Boolean.TRUE.equals(order.get("commented")) ? 1 : 0);
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    // ----- addresses -----

    private static Address address(User u, String id) {
        for (Address a : u.addresses) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        throw new Refused(ErrorCode.ADDRESS_NOT_EXIST, "地址不存在");
    }

    private static void makeDefault(User u, Address a) {
        for (Address other : u.addresses) {
            other.isDefault = other == a;
        }
    }

    /** Sets an address from the form of AddressAddActivity; the regions must be a province, a city in it, etc. */
    private static void fill(Address a, Request r) {
        if (r.param("name").trim().isEmpty()) {
            throw new Refused(ErrorCode.ADDRESS_USER_REQUIRED, "请填写收货人姓名");
        }
        if (!r.param("mobile").matches("1\\d{10}")) {
            throw new Refused(ErrorCode.INVALID_PHONE_NUMBER, "手机号码格式不正确");
        }
        String town = r.param("town");
        if (!regionIn(r.param("province"), "1") || !regionIn(r.param("city"), r.param("province"))
                || !regionIn(r.param("district"), r.param("city")) || !town.isEmpty() && !regionIn(town, r.param("district"))) {
            throw new Refused(ErrorCode.INVALID_ADDRESS, "请选择省/市/区/街道地址");
        }
        if (r.param("address").trim().length() < 3) {
            throw new Refused(ErrorCode.ADDRESS_ADDRESS_REQUIRED, "详细地址不得小于3个字");
        }
        a.name = r.param("name").trim();
        a.mobile = r.param("mobile");
        a.province = r.param("province");
        a.city = r.param("city");
        a.district = r.param("district");
        a.town = town;
        a.address = r.param("address").trim();
        a.idcardNo = r.param("idcard_no");
        a.isDefault = "1".equals(r.param("is_default"));
    }

    private static boolean regionIn(String id, String parent) {
        for (String[] region : REGIONS) {
            if (region[0].equals(id) && region[2].equals(parent)) {
                return true;
            }
        }
        return false;
    }

    private static String regionName(String id) {
        for (String[] region : REGIONS) {
            if (region[0].equals(id)) {
                return region[1];
            }
        }
        return "";
    }

    /** The regions in parent, the one with id selected. */
    private static List<Object> siblings(String id, String parent) {
        List<Object> list = new ArrayList<>();
        for (String[] region : REGIONS) {
            if (region[2].equals(parent)) {
                list.add(map("id", region[0], "name", region[1], "is_selected", region[0].equals(id) ? 1 : 0));
            }
        }
        return list;
    }

    private static Map<String, Object> addressInfo(Address a) {
        return map("id", a.id, "name", a.name, "mobile", a.mobile, "province", regionName(a.province), "city", regionName(a.city),
                "district", regionName(a.district), "town", a.town.isEmpty() ? null : regionName(a.town), "address", a.address,
                "idcard_no", a.idcardNo, "is_default", a.isDefault ? "1" : "0");
    }
}
