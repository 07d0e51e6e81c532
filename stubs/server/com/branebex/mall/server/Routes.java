/* Part of the server stand-in (see MallServer): which path answers what (the accounts are in Accounts). */
package com.branebex.mall.server;

import static com.branebex.mall.server.Store.map;
import static com.branebex.mall.server.Store.ok;
import static com.branebex.mall.server.Store.str;

import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.server.Store.CartItem;
import com.branebex.mall.server.Store.Message;
import com.branebex.mall.server.Store.Refused;
import com.branebex.mall.server.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Routes {
    /** The one picture every /img/ path answers. */
    private static final byte[] PLACEHOLDER = Png.solid(300, 200, 0xF2C6A0);

    private Routes() {
    }

    static void register(MallServer server) {
        final Store s = server.store;
        final Pages pages = new Pages(s);

        server.route("/img/*", r -> PLACEHOLDER);

        // ----- start: configuration, statistics, upgrade -----

        // FootAndIconBean: the home header's colours and pictures, the card marker icon, the footer text.
        server.route("/v3/get_config", r -> {
            JsonObject c = s.object("config");
            List<Object> images = new ArrayList<>();
            for (JsonElement key : array(c, "backgrounds")) {
                images.add(s.img(key.getAsString()));
            }
            List<Object> header = new ArrayList<>();
            for (JsonElement colour : array(c, "header")) {
                header.add(colour.getAsString());
            }
            JsonObject icons = c.has("icons") ? c.getAsJsonObject("icons") : new JsonObject();
            return ok(map("background", map("image", images, "color", map("header", header, "section", str(c, "section"))),
                    "ico", map("fan", s.img(str(icons, "fan")), "zhuan", s.img(str(icons, "zhuan"))),
                    "text", map("footer", str(c, "footer"))));
        });

        // AppUpgradeBean (no envelope): the newest version; the app offers it when its own versionCode is lower.
        server.route("/v1/app/upgrade", r -> {
            JsonObject app = s.object("app");
            List<Object> changes = new ArrayList<>();
            for (JsonElement line : array(app, "changeLog")) {
                changes.add(line.getAsString());
            }
            return map("versionCode", str(app, "versionCode"), "versionName", str(app, "versionName"),
                    "validFrom", app.has("validFrom") ? app.get("validFrom").getAsInt() : 0,
                    "changeLog", changes, "url", s.base + str(app, "path"));
        });

        // The package the upgrade offers at app.path: the build's own (aapt's target/resources.ap_, an APK of the app's manifest).
        server.route(str(s.object("app"), "path"), r -> java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target", "resources.ap_")));

        // Statistics events (Volley and Retrofit); the app reads nothing back.
        server.route("/v1.3/client/data/collections", r -> {
            s.incidents.add(r.params);
            return ok(null);
        });

        // The advert activation of a device's first start.
        server.route("/v2.3/service/gdt_activation", r -> {
            String device = r.param("device_id");
            boolean first = !device.isEmpty() && !s.activations.contains(device);
            if (first) {
                s.activations.add(device);
            }
            return ok(map("activated", first));
        });

        // BaseBean: the push client id of the signed-in user (token), for messages pushed to them.
        server.route("/v3/update_device_token", r -> {
            String id = s.sessions.get(r.token());
            if (id == null) {
                throw new Refused(ErrorCode.INVALID_TOKEN);
            }
            if (!id.isEmpty()) {
                s.users.get(id).pushClientId = r.param("token");
            }
            return ok(map("msg", ""));
        });

        // ResponseBean<NineGridDataBean>: which share channels each kind of share offers.
        server.route("/v3/share/menu", r -> ok(s.object("nine_grid")));

        // HomeDialogBean: the gift popup; a signed-in user is offered it (show "1") until it has been shown once.
        server.route("/v2.3/popupgift", r -> {
            String id = s.sessions.get(r.token());
            User u = id == null ? null : s.users.get(id);
            JsonObject gift = s.object("popup_gift");
            String show = u != null && !u.giftShown ? "1" : "0";
            if (u != null) {
                u.giftShown = true;
            }
            return ok(map("jump_url", "", "bg_image", s.img(str(gift, "bg_image")), "close_image", s.img(str(gift, "close_image")),
                    "url", s.web(str(gift, "path")), "show", show));
        });

        // ----- home and discovery (DiscoverBean) -----

        server.route("/v3/card/cate", r -> pages.homeCates());
        server.route("/v3/card", r -> Pages.page(pages.homeBlocks(r.param("cate")), r.intParam("offset", 0), r.intParam("limit", 10)));
        server.route("/v2.3/discovery", r -> Pages.page(pages.sightBlocks(), r.intParam("offset", 0), r.intParam("limit", 10)));

        // ----- personal centre -----

        // PersonalCenterBean (the personal tab, and the home header's avatar).
        server.route("/v3/custommenu", r -> pages.personalCenter(s.user(r.token())));

        // ----- messages -----

        // MessageBean: the bonus messages (red packets) the user has not been alerted to; each is alerted once.
        server.route("/v3/user/get_alert_message", r -> {
            User u = s.user(r.token());
            List<Object> alerts = new ArrayList<>();
            for (Message m : u.messages) {
                if (m.type == 2 && !m.read && !m.alerted) {
                    m.alerted = true;
                    alerts.add(messageInfo(m));
                }
            }
            return ok(map("msg", "", "buttonText", "立即领取", "url", s.web("/hongbao"), "message", alerts));
        });

        // MessageBean: the user's messages, newest first; type (all, notice, bonus, activity) filters by kind, offset
        // and limit (0: no limit) page. is_get_bonus_msgs 1 asks only for the bonus messages not yet alerted, as alerted.
        server.route("/v2/user/getmessage", r -> {
            User u = s.user(r.token());
            List<Object> messages = new ArrayList<>();
            int skip = r.intParam("offset", 0);
            int limit = r.intParam("limit", 20) > 0 ? r.intParam("limit", 20) : Integer.MAX_VALUE;
            boolean alerts = "1".equals(r.param("is_get_bonus_msgs"));
            for (Message m : u.messages) {
                if (ofType(r.param("type"), m) && !(alerts && (m.read || m.alerted)) && skip-- <= 0 && messages.size() < limit) {
                    m.alerted |= alerts;
                    messages.add(messageInfo(m));
                }
            }
            return ok(map("msg", "", "message", messages));
        });

        // BaseBean: marks a message read.
        server.route("/v2/user/change_msg_status", r -> {
            User u = s.user(r.token());
            for (Message m : u.messages) {
                if (m.id.equals(r.param("message_id"))) {
                    m.read = true;
                    return ok(map("msg", ""));
                }
            }
            throw new Refused(ErrorCode.INVALID_DATA);
        });

        // MsgUnreadBaseBean: unread system notices and other messages (ApiDefine.KRAPI_GET_UNREAD; no screen asks yet).
        server.route("/v2/user/get_unread", r -> {
            User u = s.user(r.token());
            int system = 0;
            int other = 0;
            for (Message m : u.messages) {
                if (!m.read) {
                    if (m.type == 1) {
                        system++;
                    } else {
                        other++;
                    }
                }
            }
            return ok(map("tx_sys_sms", String.valueOf(system), "tx_sms", String.valueOf(other)));
        });

        // ChatCheckMsg (the personal menu's service entry asks the chat server): no chat messages are kept by this server.
        server.route("/chat/chat/checkmsg", r -> map("retCode", 200, "retMsg", "", "hasMsg", 0));

        // ----- shopkeeper tab -----

        // KeeperInfoBean of the signed-in user: inviter, shopkeeper level, invited users, sales and the next level.
        server.route("/v3/shopkeeper/users", r -> keeperInfo(s, s.user(r.token())));

        // KeeperLevelBean: the shopkeeper levels one can buy.
        server.route("/v3/shopkeeper/", r -> {
            List<Object> items = new ArrayList<>();
            for (JsonElement level : s.array("keeper_levels")) {
                items.add(map("id", str(level, "id"), "level", str(level, "level"), "name", str(level, "name"),
                        "price", str(level, "price"), "image", s.img("keeper/level" + str(level, "level"))));
            }
            return ok(map("items", items));
        });

        // KeeperUserBean: the shop's shopkeepers (name and invite code) and how many there are.
        server.route("/v3/shopkeeper/overview", r -> {
            List<Object> items = new ArrayList<>();
            for (User u : s.users.values()) {
                if (u.keeperLevel != null) {
                    items.add(map("nickname", u.nickname, "code", u.code));
                }
            }
            return ok(map("items", items, "total", String.valueOf(items.size())));
        });

        // KeeperInfoBean: binds the signed-in user to the inviter whose code it gives (PUT id, code); total is the
        // inviter's fans count with the new one, the place the app's toast tells.
        server.route("/v3/shopkeeper/users/code", r -> {
            User u = s.user(r.token());
            User inviter = s.byCode(r.param("code").trim());
            if (inviter == null || inviter == u) {
                throw new Refused(ErrorCode.INVALID_DATA, "邀请码无效");
            }
            if (!u.parentId.isEmpty()) {
                throw new Refused(ErrorCode.INVALID_DATA, "已绑定过邀请人");
            }
            u.parentId = inviter.id;
            return ok(map("total", String.valueOf(s.fans(inviter)), "msg", ""));
        });

        // ----- cart -----

        // CartListBean (GET), or BaseRetBean after deleting the items whose ids are a JSON array (DELETE ids).
        server.route("/v2.3/carts", r -> {
            User u = s.user(r.token());
            if ("DELETE".equals(r.method)) {
                Set<String> ids = new HashSet<>();
                for (JsonElement id : JsonParser.parseString(r.param("ids").isEmpty() ? "[]" : r.param("ids")).getAsJsonArray()) {
                    ids.add(id.getAsString());
                }
                u.cart.removeIf(item -> ids.contains(item.id));
                return map("ret", 0);
            }
            return pages.cart(u);
        });

        // EmptyCartBean: the goods an empty cart recommends, from offset, at most limit (NativeCartFragment asks
        // getEmptyCartsGoods(10, offset), whose page 10 becomes "limit" and whose per_page, the start, "offset").
        server.route("/v2/emptycart", r -> pages.recommended(r.intParam("offset", 0), r.intParam("limit", 10)));

        // CartGoodsBean: how many pieces the cart holds (0 for a guest); with id and count (BaseResponse) sets an item's count.
        server.route("/v2/cart/goods/total", r -> {
            if (!r.param("id").isEmpty()) {
                User u = s.user(r.token());
                CartItem item = cartItem(u, r.param("id"));
                setCount(s, item, r.intParam("count", 0));
                return ok(map("msg", ""));
            }
            String id = s.sessions.get(r.token());
            if (id == null) {
                throw new Refused(ErrorCode.INVALID_TOKEN);
            }
            int count = 0;
            if (!id.isEmpty()) {
                for (CartItem item : s.users.get(id).cart) {
                    count += item.count;
                }
            }
            return ok(map("count", count));
        });

        // CartBean: puts count pieces of a goods' SKU in the cart (added to the same SKU's item).
        server.route("/v2.3/cart", r -> {
            User u = s.user(r.token());
            JsonObject g = s.goods.get(r.param("product_id"));
            if (g == null) {
                throw new Refused(ErrorCode.GOODS_NOT_EXIST, "商品不存在");
            }
            String skuId = r.param("sku_id");
            if (skuId.isEmpty() || "0".equals(skuId)) {
                throw new Refused(ErrorCode.PRO_MUST_BE_SELECTED, "请选择规格");
            }
            JsonObject sku = null;
            for (JsonElement candidate : g.getAsJsonArray("skus")) {
                if (str(candidate, "id").equals(skuId)) {
                    sku = candidate.getAsJsonObject();
                }
            }
            if (sku == null) {
                throw new Refused(ErrorCode.PRO_NOT_EXIST, "规格不存在");
            }
            CartItem item = null;
            for (CartItem existing : u.cart) {
                if (existing.skuId.equals(skuId)) {
                    item = existing;
                }
            }
            if (item == null) {
                item = new CartItem();
                item.id = s.id();
                item.goodsId = str(g, "id");
                item.skuId = skuId;
                setCount(s, item, r.intParam("count", 1));
                u.cart.add(0, item);
            } else {
                setCount(s, item, item.count + r.intParam("count", 1));
            }
            return ok(map("msg", "已加入购物车"));
        });
        AccountRoutes.register(server);

        OrderRoutes.register(server);
        GoodsRoutes.register(server);
        ShareRoutes.register(server);
        MainRoutes.register(server);

        WalletRoutes.register(server);
    }

    private static CartItem cartItem(User u, String id) {
        for (CartItem item : u.cart) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        throw new Refused(ErrorCode.INVALID_PARAM, "购物车里没有这件商品");
    }

    /** Sets an item's count, which must be at least 1 and at most its SKU's stock. */
    private static void setCount(Store s, CartItem item, int count) {
        if (count < 1) {
            throw new Refused(ErrorCode.INVALID_PARAM, "数量至少为1");
        }
        JsonObject sku = s.sku(item.skuId);
        if (sku == null || sku.get("stock").getAsInt() < count) {
            throw new Refused(ErrorCode.PRO_STOCK_NOT_ENOUGH, "库存不足");
        }
        item.count = count;
    }

    private static Map<String, Object> keeperInfo(Store s, User u) {
        int keepers = 0;
        int users = 0;
        BigDecimal sales = BigDecimal.ZERO;
        for (User other : s.users.values()) {
            if (u.id.equals(other.parentId)) {
                if (other.keeperLevel != null) {
                    keepers++;
                } else {
                    users++;
                }
                // What the invited users bought: their paid, shipped and received orders.
                for (Map<String, Object> order : other.orders) {
                    Object status = order.get("status");
                    if ((Integer.valueOf(1).equals(status) || Integer.valueOf(2).equals(status) || Integer.valueOf(3).equals(status))
                            && order.get("amount") != null) {
                        sales = sales.add(new BigDecimal(String.valueOf(order.get("amount"))));
                    }
                }
            }
        }
        JsonObject level = null;
        JsonObject next = null;
        for (JsonElement l : s.array("keeper_levels")) {
            if (level != null && next == null) {
                next = l.getAsJsonObject();
            }
            if (str(l, "level").equals(u.keeperLevel)) {
                level = l.getAsJsonObject();
            }
        }
        String sold = sales.setScale(2).toPlainString();
        Map<String, Object> milestone = map("shopkeeper", null, "start", sold, "end", sold, "subordinate_num", "0");
        if (next != null) {
            milestone = map("shopkeeper", keeperLevel(next), "start", sold, "end", str(next, "upgrade_sales"),
                    "subordinate_num", str(next, "upgrade_subordinates"));
        }
        String progress = !u.parentId.isEmpty() && level == null ? "购买会员礼包即可开通店主" : "";
        return ok(map("user", map("parent_id", u.parentId, "nickname", u.nickname, "avatar_url", s.img(u.avatar),
                        "code", u.code, "mobile", u.mobile, "shopkeeper", level == null ? null : keeperLevel(level),
                        "children", map("shopkeeper", keepers, "user", users)),
                "order", map("sales", sold), "milestone", milestone,
                "shopkeeper", map("progress_text", progress), "total", "", "msg", ""));
    }

    private static Map<String, Object> keeperLevel(JsonObject level) {
        return map("id", str(level, "id"), "level", str(level, "level"), "name", str(level, "name"), "progress_text", "");
    }

    private static boolean ofType(String type, Message m) {
        switch (type) {
            case "":
            case "all":
                return true;
            case "notice":
                return m.type == 1;
            case "bonus":
                return m.type == 2;
            case "activity":
                return m.type > 300 && m.type < 400;
            default:
                return type.equals(String.valueOf(m.type));
        }
    }

    private static Map<String, Object> messageInfo(Message m) {
        return map("message_id", m.id, "type", m.type, "title", m.title, "content", m.content,
                "bonus_type", m.type == 2 ? "1" : "", "bonus_msg", m.bonusMsg == null ? "" : m.bonusMsg,
                "url_type", "h5", "url", m.url, "status", m.read ? 1 : 0,
                "created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(m.createdAt)));
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }
}
