/*
 * Part of the server stand-in (see MallServer): money and shopkeeper jobs. The wallet (top-ups),
 * the purse and profit pages (incomes, withdrawals, withdrawal methods), red packets, and the
 * shopkeeper's fans, orders, money, accounts, rights and gifts, all computed from the state below.
 */
package com.branebex.mall.server;

import static com.branebex.mall.server.Store.map;
import static com.branebex.mall.server.Store.ok;
import static com.branebex.mall.server.Store.str;

import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.server.MallServer.Request;
import com.branebex.mall.server.Store.Message;
import com.branebex.mall.server.Store.Refused;
import com.branebex.mall.server.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class WalletRoutes {
    private static final Map<Store, WalletRoutes> BY_STORE = Collections.synchronizedMap(new WeakHashMap<Store, WalletRoutes>());
    /** Order status (Store's: 0 unpaid, 1 paid, 2 shipped, 3 received, 4 refunded) -> its text for the shopkeeper. */
    private static final String[] ORDER_TEXT = {"待付款", "待发货", "待收货", "交易成功", "已退款"};
    /** What the shopkeeper levels (keeper_levels of the seed, by level) give: {right id, name, summary}. */
    private static final String[][] RIGHTS = {
            {"1", "自购省钱", "店主自己购买商品，按商品返利立减。"},
            {"2", "分享赚钱", "粉丝通过你的分享下单，交易成功后返利计入你的收益。"},
            {"3", "专属客服", "店主专线客服，问题优先处理。"},
            {"4", "团队收益", "你邀请的店主所带来的订单，也为你带来收益。"},
            {"5", "星钻礼包", "每季度一份星钻专属礼包。"}};
    /** Rights and gift goods of each level (by level id of the seed). */
    private static final String[][] LEVEL_RIGHTS = {{"1", "2", "3"}, {"1", "2", "3", "4", "5"}};
    private static final String[][] LEVEL_GIFTS = {{"202", "203"}, {"201", "202", "302"}};
    private static final String WITHDRAW_RULES = "1. 每次提现不少于1元，且不超过可提现收益；\n2. 提现申请在1-3个工作日内审核到账；\n3. 交易成功的订单返利计入可提现收益。";

    private final Store s;
    /** Red packets by the id of the message that brought them. */
    private final Map<String, Bonus> bonuses = new LinkedHashMap<>();
    private final Map<String, Purse> purses = new LinkedHashMap<>();

    /**
     * An order of a fan (a user the shopkeeper invited), read from the buyer's orders in Store: those of
     * one goods ({id, sn, status, amount, goods_id, count, created_at}) earn the inviter its rebate.
     */
    private static class FanOrder {
        String sn, buyerId, goodsId;
        int count, status;
        BigDecimal price, rebate;
        long createdAt;
    }

    /** A red packet: kind "profit" (goes into the profit), "balance" (into the wallet) or "coupon". */
    private static class Bonus {
        String messageId, userId, kind, from;
        BigDecimal amount;
        boolean opened, given;
        long openedAt;
    }

    /** One user's money: wallet top-ups, withdrawals and the places to withdraw to. */
    private static class Purse {
        final List<Object[]> topUps = new ArrayList<>();
        final List<Withdrawal> withdrawals = new ArrayList<>();
        /** The purse's withdrawal methods: type "1" WeChat, "2" Alipay. */
        final List<Account> methods = new ArrayList<>();
        /** The shopkeeper's withdrawal accounts: type "1" Alipay, "2" WeChat. */
        final List<Account> accounts = new ArrayList<>();
    }

    private static class Account {
        String id, type, account, name;
        boolean wechat;
    }

    private static class Withdrawal {
        String id, account;
        BigDecimal amount;
        boolean wechat;
        /** 0 being checked, 1 paid out, 2 refused (the money comes back). */
        int status;
        long createdAt;
    }

    /** An income: from a fan's order or an opened red packet; state 0 coming, 1 arrived, 2 cancelled. */
    private static class Income {
        String title, from, buyerId, sn, goodsName, site, url;
        BigDecimal amount, price;
        int count, state;
        long time;
    }

    private WalletRoutes(Store store) {
        s = store;
    }

    static void register(MallServer server) {
        final WalletRoutes w = new WalletRoutes(server.store);
        final Store s = server.store;
        BY_STORE.put(s, w);

        // ----- wallet (top-ups) -----

        // ResponseBean<WalletBean>: the balance, a page of entries (newest first) and their count.
        server.route("/v3/get_precharges", r -> {
            User u = s.user(r.token());
            List<Object[]> entries = w.walletEntries(u);
            BigDecimal balance = BigDecimal.ZERO;
            List<Object> details = new ArrayList<>();
            for (Object[] e : entries) {
                balance = balance.add((BigDecimal) e[0]);
            }
            for (Object[] e : page(entries, r.intParam("offset", 0), r.intParam("limit", 10))) {
                BigDecimal amount = (BigDecimal) e[0];
                details.add(map("icon", s.img("wallet/" + (amount.signum() < 0 ? "pay" : "charge")),
                        "amount", (amount.signum() < 0 ? "" : "+") + money(amount), "created_at", time((Long) e[2]), "intro", e[1]));
            }
            return ok(map("amount", money(balance), "count", entries.size(), "details", details, "msg", ""));
        });

        // ----- purse -----

        // PurseBean: all earned, income coming, taken out, available, taken out to WeChat.
        server.route("/v1/wallet", r -> {
            Totals t = w.totals(s.user(r.token()));
            return ok(map("money", map("all", money(t.arrived), "income", money(t.coming), "cash", money(t.taken),
                    "available", money(t.available()), "total_money_weixin", money(t.wechat))));
        });

        // ProfitBean: a page of incomes, newest first.
        server.route("/v1/wallet/income", r -> {
            User u = s.user(r.token());
            List<Object> lists = new ArrayList<>();
            for (Income i : page(w.incomes(u), r.intParam("offset", 0), r.intParam("limit", 10))) {
                lists.add(map("order_sn", i.sn, "goods_name", i.goodsName, "goods_price", money(i.price), "goods_num", String.valueOf(i.count),
                        "amount", money(i.amount), "status_desc", STATE_TEXT[i.state], "from", i.from,
                        "order", map("order_date", time(i.time)), "site", map("name", i.site), "user", map("nickname", i.from)));
            }
            return ok(map("lists", lists));
        });

        // PursePlanProfitBean: the coming incomes, ten a page (page counts from 0).
        server.route("/v1/wallet/money_include", r -> {
            User u = s.user(r.token());
            List<Income> coming = new ArrayList<>();
            for (Income i : w.incomes(u)) {
                if (i.state == 0) {
                    coming.add(i);
                }
            }
            List<Object> data = new ArrayList<>();
            for (Income i : page(coming, r.intParam("page", 0) * 10, 10)) {
                data.add(map("dt_add", i.time / 1000, "goods_name", i.goodsName, "goods_price", money(i.price), "amount", money(i.amount)));
            }
            return ok(data);
        });

        // PurseFetchDetailBean: a page of withdrawals, newest first.
        server.route("/v1/wallet/outgo", r -> {
            User u = s.user(r.token());
            List<Object> lists = new ArrayList<>();
            for (Withdrawal d : page(w.withdrawals(u), r.intParam("offset", 0), r.intParam("limit", 10))) {
                lists.add(map("status", String.valueOf(d.status), "status_desc", WITHDRAW_TEXT[d.status], "money", money(d.amount),
                        "data_date", time(d.createdAt), "method_type", d.wechat ? "1" : "2", "account", d.account));
            }
            return ok(map("lists", lists));
        });

        // WithdrawMethodBean: the purse's withdrawal methods.
        server.route("/v1/wallet/withdraw_method", r -> w.methods(s.user(r.token()), ""));

        // WithdrawMethodBean: adds a method of type ("1" WeChat, "2" Alipay) from params: {name, account}, or WeChat's
        // authorization, whose openid is the account.
        server.route("/v1/wallet/withdraw_method/add", r -> {
            User u = s.user(r.token());
            String type = r.param("type");
            JsonObject params = json(r.param("params"));
            Account a = new Account();
            a.type = type;
            a.wechat = "1".equals(type);
            a.name = str(params, "name").trim();
            a.account = str(params, a.wechat ? "openid" : "account").trim();
            if (!"1".equals(type) && !"2".equals(type)) {
                throw new Refused(ErrorCode.INVALID_PARAM, "不支持的提现方式");
            }
            if (a.name.isEmpty() || a.account.isEmpty()) {
                throw new Refused(ErrorCode.INVALID_PARAM, a.wechat ? "微信授权失败" : "请填写账户和姓名");
            }
            for (Account other : w.purse(u).methods) {
                if (other.type.equals(type) && other.account.equals(a.account)) {
                    throw new Refused(ErrorCode.INVALID_PARAM, "该账户已绑定");
                }
            }
            a.id = s.id();
            w.purse(u).methods.add(a);
            return w.methods(u, "绑定成功");
        });

        // WithdrawMethodBean: deletes the method method_id.
        server.route("/v1/wallet/withdraw_method/delete", r -> {
            User u = s.user(r.token());
            w.purse(u).methods.remove(account(w.purse(u).methods, r.param("method_id")));
            return w.methods(u, "删除成功");
        });

        // WithdrawlsBean: takes amount out to method method_id.
        server.route("/v1/wallet/withdraw_apply", r -> {
            User u = s.user(r.token());
            w.withdraw(u, account(w.purse(u).methods, r.param("method_id")), r.param("amount"));
            return ok(map("msg", "提现申请已提交"));
        });

        // ----- profit -----

        // ProfitSummaryBean: balance, available, taken out, coming (and how many), arrived.
        server.route("/v2/wallet/summary", r -> {
            User u = s.user(r.token());
            Totals t = w.totals(u);
            int coming = 0;
            for (Income i : w.incomes(u)) {
                if (i.state == 0) {
                    coming++;
                }
            }
            return ok(map("money", map("all", money(t.available()), "available", money(t.available()), "taken_amount", money(t.taken),
                    "expected_amount", money(t.coming), "total_amount", money(t.arrived), "expected_count", String.valueOf(coming)),
                    "is_show_withdraw", 1));
        });

        // ProfitIncomBean: incomes still coming (type "undone") or cancelled ("cancel").
        server.route("/v2/wallet/income", r -> {
            User u = s.user(r.token());
            int state = "cancel".equals(r.param("type")) ? 2 : 0;
            List<Map<String, Object>> items = new ArrayList<>();
            for (Income i : w.incomes(u)) {
                if (i.state == state) {
                    items.add(item(s, i.title, i.from.isEmpty() ? STATE_TEXT[i.state] : "来自" + i.from, "+" + money(i.amount), i.time, i.url, "income"));
                }
            }
            return itemsPage(items, r);
        });

        // ProfitIncomBean: arrived incomes ("done"), withdrawals ("expenses") or refused withdrawals ("expenses_refund").
        server.route("/v2/wallet/income/money", r -> {
            User u = s.user(r.token());
            String type = r.param("type");
            List<Map<String, Object>> items = new ArrayList<>();
            if ("done".equals(type)) {
                for (Income i : w.incomes(u)) {
                    if (i.state == 1) {
                        items.add(item(s, i.title, i.from.isEmpty() ? STATE_TEXT[1] : "来自" + i.from, "+" + money(i.amount), i.time, i.url, "income"));
                    }
                }
            } else {
                for (Withdrawal d : w.withdrawals(u)) {
                    if ("expenses".equals(type) || d.status == 2) {
                        items.add(item(s, "提现到" + (d.wechat ? "微信" : "支付宝"), WITHDRAW_TEXT[d.status],
                                ("expenses".equals(type) ? "-" : "+") + money(d.amount), d.createdAt, "", "withdraw"));
                    }
                }
            }
            return itemsPage(items, r);
        });

        // ----- red packets -----

        // BonusDetilBean: opens red packet id (a message id); its money goes into the profit or the wallet.
        server.route("/v2/user/get_bonus_message", r -> {
            User u = s.user(r.token());
            Bonus b = w.bonus(u, r.param("id"), null);
            if (b.given) {
                throw new Refused(ErrorCode.INVALID_DATA, "红包已转赠");
            }
            if (!b.opened) {
                b.opened = true;
                b.openedAt = System.currentTimeMillis();
            }
            for (Message m : u.messages) {
                if (m.id.equals(b.messageId)) {
                    m.read = true;
                }
            }
            return w.bonusDetail(u, b);
        });

        // BonusDetilBean: the detail of a red packet of one kind (the paths of HongBaoDetilActivity).
        String[][] details = {{"/v2.3/user/get_traces_detail", "profit"}, {"/v2.3/user/get_log_detail", "balance"},
                {"/v2.3/user/get_coupon_detail", "coupon"}};
        for (final String[] detail : details) {
            server.route(detail[0], r -> {
                User u = s.user(r.token());
                return w.bonusDetail(u, w.bonus(u, r.param("id"), detail[1]));
            });
        }

        // DonationBean: gives an opened red packet to the user of mobile_number, or donates it without one.
        server.route("/v2/user/donation", r -> {
            User u = s.user(r.token());
            Bonus b = w.bonus(u, r.param("id"), null);
            if (!b.opened || b.given || "balance".equals(b.kind)) {
                throw new Refused(ErrorCode.INVALID_DATA, "该红包不能转赠");
            }
            String mobile = r.param("mobile_number").trim();
            if (mobile.isEmpty()) {
                b.given = true;
                return ok(map("msg", "捐赠成功，感谢你的爱心"));
            }
            User friend = s.byMobile(mobile);
            if (friend == null || friend == u) {
                throw new Refused(ErrorCode.USER_NOT_EXIST, "该手机号不是好友的账号");
            }
            b.given = true;
            w.redPacket(friend, b.kind, b.amount, "好友" + u.nickname + "送你的红包", u.nickname);
            return ok(map("msg", "已转赠给" + friend.nickname));
        });

        // ----- shopkeeper -----

        // KeeperFansBean: the caller's fans who are shopkeepers (type 1) or not (type 0); with userId,
        // KeeperProfitBean: what that fan's orders brought the caller.
        server.route("/v3/shopkeeper/users/children", r -> {
            User u = s.user(r.token());
            List<Object> items = new ArrayList<>();
            if (!r.param("userId").isEmpty()) {
                User fan = s.users.get(r.param("userId"));
                if (fan == null || !u.id.equals(fan.parentId)) {
                    throw new Refused(ErrorCode.INVALID_DATA, "不是你的粉丝");
                }
                for (Income i : page(w.incomesFrom(u, fan), r.intParam("offset", 0), r.intParam("limit", 15))) {
                    items.add(map("nickname", fan.nickname, "avatar_url", s.img(fan.avatar), "created_at", time(i.time),
                            "shopkeeper_money", map("total_money", money(i.amount))));
                }
                return ok(map("items", items));
            }
            boolean keepers = "1".equals(r.param("type"));
            List<User> fans = new ArrayList<>();
            for (User other : s.users.values()) {
                if (u.id.equals(other.parentId) && (other.keeperLevel != null) == keepers) {
                    fans.add(0, other);
                }
            }
            for (User fan : page(fans, r.intParam("offset", 0), r.intParam("limit", 15))) {
                BigDecimal brought = BigDecimal.ZERO;
                for (Income i : w.incomesFrom(u, fan)) {
                    brought = brought.add(i.amount);
                }
                items.add(map("id", fan.id, "nickname", fan.nickname, "avatar_url", s.img(fan.avatar), "created_at", time(fan.createdAt),
                        "shopkeeper_money", map("total_money", money(brought)), "shopkeeper", w.level(fan.keeperLevel)));
            }
            return ok(map("items", items, "total", String.valueOf(fans.size())));
        });

        // KeeperOrderBean: the orders of the caller's fans, newest first, with the caller's rebate.
        server.route("/v3/shopkeeper/users/orders", r -> {
            User u = s.user(r.token());
            List<Object> items = new ArrayList<>();
            for (FanOrder o : page(w.fanOrders(u), r.intParam("offset", 0), r.intParam("limit", 12))) {
                JsonObject g = s.goods.get(o.goodsId);
                BigDecimal total = o.price.multiply(BigDecimal.valueOf(o.count));
                items.add(map("created_at", time(o.createdAt), "status_text", ORDER_TEXT[o.status], "amount", money(total),
                        "rebate", money(o.rebate.multiply(BigDecimal.valueOf(o.count))),
                        "goods", Pages.list(map("name", str(g, "name"), "image_url", s.img("goods/" + o.goodsId),
                                "count", String.valueOf(o.count), "total_price", money(total)))));
            }
            return ok(map("items", items));
        });

        // KeeperUpperBean: the user who invited the caller.
        server.route("/v3/shopkeeper/users/parent", r -> {
            User parent = s.users.get(s.user(r.token()).parentId);
            if (parent == null) {
                throw new Refused(ErrorCode.INVALID_DATA, "没有邀请人");
            }
            int keepers = 0;
            int users = 0;
            for (User other : s.users.values()) {
                if (parent.id.equals(other.parentId)) {
                    if (other.keeperLevel != null) {
                        keepers++;
                    } else {
                        users++;
                    }
                }
            }
            return ok(map("user", map("parent_id", parent.parentId, "nickname", parent.nickname, "avatar_url", s.img(parent.avatar),
                    "code", parent.code, "mobile", parent.mobile, "shopkeeper", w.level(parent.keeperLevel),
                    "children", map("shopkeeper", keepers, "user", users))));
        });

        // KeeperProfitDetailBean: the shopkeeper's money and the withdrawal rules.
        server.route("/v3/shopkeeper/users/money", r -> {
            User u = s.user(r.token());
            Totals t = w.totals(u);
            String month = new SimpleDateFormat("yyyy-MM").format(new Date());
            BigDecimal thisMonth = BigDecimal.ZERO;
            for (Income i : w.incomes(u)) {
                if (i.state != 2 && new SimpleDateFormat("yyyy-MM").format(new Date(i.time)).equals(month)) {
                    thisMonth = thisMonth.add(i.amount);
                }
            }
            return ok(map("rules", WITHDRAW_RULES, "shopkeeper_money", map("current_month", money(thisMonth),
                    "total_money", money(t.arrived.add(t.coming)), "unavaliable_balance", money(t.coming),
                    "avaliable_balance", money(t.available()), "canceled_money", money(t.cancelled),
                    "withdrew", money(t.paid), "withdrawing", money(t.taken.subtract(t.paid)))));
        });

        // BaseBean / KeeperAccountBean: adds (POST type, account or params, account_name), lists (GET)
        // or deletes (DELETE id) the shopkeeper's withdrawal accounts.
        server.route("/v3/shopkeeper/users/accounts", r -> {
            User u = s.user(r.token());
            List<Account> accounts = w.purse(u).accounts;
            if ("DELETE".equals(r.method)) {
                accounts.remove(account(accounts, r.param("id")));
                return ok(map("msg", "已删除"));
            }
            if ("POST".equals(r.method)) {
                Account a = new Account();
                a.type = r.param("type");
                a.wechat = "2".equals(a.type);
                a.name = r.param("account_name").trim();
                a.account = a.wechat ? str(json(r.param("params")), "openid") : r.param("account").trim();
                if (!"1".equals(a.type) && !a.wechat) {
                    throw new Refused(ErrorCode.INVALID_PARAM, "不支持的提现方式");
                }
                if (a.name.isEmpty() || a.account.isEmpty()) {
                    throw new Refused(ErrorCode.INVALID_PARAM, a.wechat ? "微信授权失败" : "请填写账户和姓名");
                }
                for (Account other : accounts) {
                    if (other.type.equals(a.type) && other.name.equals(a.name)) {
                        throw new Refused(600, "已添加相同名字的账户");
                    }
                }
                a.id = s.id();
                accounts.add(a);
                return ok(map("msg", "添加成功"));
            }
            List<Object> items = new ArrayList<>();
            for (Account a : accounts) {
                items.add(map("id", a.id, "type", a.type, "account", a.wechat ? "" : a.account, "account_name", a.name));
            }
            return ok(map("items", items));
        });

        // BaseBean after taking money out to account_id (POST), or KeeperWithdrawDetailBean: a page of
        // withdrawals and the total taken out (GET).
        server.route("/v3/shopkeeper/users/accounts/logs", r -> {
            User u = s.user(r.token());
            if ("POST".equals(r.method)) {
                w.withdraw(u, account(w.purse(u).accounts, r.param("account_id")), r.param("money"));
                return ok(map("msg", "提现申请已提交"));
            }
            List<Object> items = new ArrayList<>();
            for (Withdrawal d : page(w.withdrawals(u), r.intParam("offset", 0), r.intParam("limit", 10))) {
                items.add(map("money", money(d.amount), "created_at", time(d.createdAt), "status", String.valueOf(d.status),
                        "status_name", WITHDRAW_TEXT[d.status], "method_name", (d.wechat ? "微信钱包 " : "支付宝 ") + d.account,
                        "description", d.status == 2 ? "账户信息有误，金额已退回" : ""));
            }
            return ok(map("items", items, "total_money", money(w.totals(u).taken)));
        });

        // KeeperRightBean: the rights of level id.
        server.route("/v3/shopkeeper/rights", r -> {
            List<Object> rights = new ArrayList<>();
            for (String id : LEVEL_RIGHTS[w.levelIndex(r.param("id"))]) {
                String[] right = RIGHTS[Integer.parseInt(id) - 1];
                rights.add(map("id", id, "icon", s.img("keeper/right" + id), "text", right[1]));
            }
            return ok(map("items", map("rights", rights)));
        });

        // KeeperRightDetailBean: what right rightId gives at level id.
        server.route("/v3/shopkeeper/rights/show", r -> {
            JsonElement level = s.array("keeper_levels").get(w.levelIndex(r.param("id")));
            for (String id : LEVEL_RIGHTS[w.levelIndex(r.param("id"))]) {
                if (id.equals(r.param("rightId"))) {
                    String[] right = RIGHTS[Integer.parseInt(id) - 1];
                    return ok(map("shopkeeper_right", map("content", Pages.list(map("title", right[1], "summary", right[2]),
                            map("title", "适用等级", "summary", str(level, "name") + "及以上店主")))));
                }
            }
            throw new Refused(ErrorCode.INVALID_DATA, "该等级没有这项权益");
        });

        // KeeperGiftBean: the gift goods whose purchase opens level id.
        server.route("/v3/shopkeeper/gifts/goods/", r -> {
            List<Object> items = new ArrayList<>();
            for (String id : LEVEL_GIFTS[w.levelIndex(r.param("id"))]) {
                JsonObject g = s.goods.get(id);
                items.add(map("id", id, "name", str(g, "name"), "image_url", s.img("goods/" + id), "price", str(g, "price")));
            }
            return ok(map("items", items));
        });
    }

    // ----- hooks: the state that other jobs (orders, top-up pages, campaigns) would leave -----

    /** The money state of that server. */
    public static WalletRoutes of(MallServer server) {
        return BY_STORE.get(server.store());
    }

    /**
     * An order of count pieces of goodsId by the user of buyerMobile, in Store's order status (0 unpaid,
     * 1 paid, 2 shipped, 3 received, 4 refunded). Returns the order id.
     */
    public String fanOrder(String buyerMobile, String goodsId, int count, int status) {
        synchronized (s) {
            String id = s.id();
            BigDecimal price = new BigDecimal(str(s.goods.get(goodsId), "price"));
            s.byMobile(buyerMobile).orders.add(map("id", id, "sn", "SN" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id,
                    "status", status, "amount", money(price.multiply(BigDecimal.valueOf(count))), "goods_id", goodsId,
                    "count", count, "created_at", System.currentTimeMillis()));
            return id;
        }
    }

    /** Makes the user of mobile a shopkeeper of level ("1", "2" of keeper_levels), as buying its gift does. */
    public void keeperLevel(String mobile, String level) {
        synchronized (s) {
            s.byMobile(mobile).keeperLevel = level;
        }
    }

    /** A top-up of the wallet of mobile (a negative amount pays from it). */
    public void topUp(String mobile, String amount, String intro) {
        synchronized (s) {
            purse(s.byMobile(mobile)).topUps.add(new Object[] {new BigDecimal(amount), intro, System.currentTimeMillis()});
        }
    }

    /** Sends the user of mobile a red packet (a bonus message); returns its message id. */
    public String redPacket(String mobile, String kind, String amount, String title) {
        synchronized (s) {
            return redPacket(s.byMobile(mobile), kind, new BigDecimal(amount), title, "");
        }
    }

    // ----- state -----

    private String redPacket(User u, String kind, BigDecimal amount, String title, String from) {
        Message m = s.message(u, 2, title, "你收到一个红包", s.web("/hongbao"));
        m.bonusMsg = title;
        Bonus b = new Bonus();
        b.messageId = m.id;
        b.userId = u.id;
        b.kind = kind;
        b.amount = amount;
        b.from = from;
        bonuses.put(m.id, b);
        return m.id;
    }

    private Purse purse(User u) {
        Purse p = purses.get(u.id);
        if (p == null) {
            p = new Purse();
            purses.put(u.id, p);
        }
        return p;
    }

    /** The wallet's entries, newest first: {amount, intro, time}. Opened "balance" red packets count. */
    private List<Object[]> walletEntries(User u) {
        List<Object[]> entries = new ArrayList<>(purse(u).topUps);
        for (Bonus b : bonuses.values()) {
            if (b.userId.equals(u.id) && b.opened && "balance".equals(b.kind)) {
                entries.add(new Object[] {b.amount, "红包：" + title(u, b), b.openedAt});
            }
        }
        entries.sort((a, b) -> Long.compare((Long) b[2], (Long) a[2]));
        return entries;
    }

    /** The orders of one goods of the users u invited, newest first. */
    private List<FanOrder> fanOrders(User u) {
        List<FanOrder> orders = new ArrayList<>();
        for (User fan : s.users.values()) {
            if (!u.id.equals(fan.parentId)) {
                continue;
            }
            for (Map<String, Object> order : fan.orders) {
                JsonObject g = s.goods.get(String.valueOf(order.get("goods_id")));
                if (g != null && order.get("count") instanceof Integer && order.get("status") instanceof Integer) {
                    FanOrder o = new FanOrder();
                    o.sn = String.valueOf(order.get("sn"));
                    o.buyerId = fan.id;
                    o.goodsId = str(g, "id");
                    o.count = (Integer) order.get("count");
                    o.status = (Integer) order.get("status");
                    o.price = new BigDecimal(str(g, "price"));
                    o.rebate = new BigDecimal(str(g, "rebate"));
                    o.createdAt = order.get("created_at") instanceof Long ? (Long) order.get("created_at") : 0L;
                    orders.add(o);
                }
            }
        }
        orders.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        return orders;
    }

    /** The user's incomes, newest first: the rebates of the fans' paid orders, and opened profit red packets. */
    private List<Income> incomes(User u) {
        List<Income> incomes = new ArrayList<>();
        for (FanOrder o : fanOrders(u)) {
            if (o.status > 0) {
                JsonObject g = s.goods.get(o.goodsId);
                Income i = new Income();
                i.title = str(g, "name");
                i.goodsName = i.title;
                i.from = s.users.get(o.buyerId).nickname;
                i.buyerId = o.buyerId;
                i.sn = o.sn;
                i.site = str(s.stores.get(str(g, "store_id")), "name");
                i.url = "";
                i.price = o.price;
                i.count = o.count;
                i.amount = o.rebate.multiply(BigDecimal.valueOf(o.count));
                i.state = o.status == 3 ? 1 : o.status == 4 ? 2 : 0;
                i.time = o.createdAt;
                incomes.add(i);
            }
        }
        for (Bonus b : bonuses.values()) {
            if (b.userId.equals(u.id) && b.opened && !b.given && "profit".equals(b.kind)) {
                Income i = new Income();
                i.title = "红包：" + title(u, b);
                i.goodsName = i.title;
                i.from = b.from;
                i.sn = "";
                i.site = "";
                i.url = s.web("/profit/" + b.messageId);
                i.price = b.amount;
                i.count = 1;
                i.amount = b.amount;
                i.state = 1;
                i.time = b.openedAt;
                incomes.add(i);
            }
        }
        incomes.sort((a, b) -> Long.compare(b.time, a.time));
        return incomes;
    }

    /** The user's incomes from the orders of fan (not cancelled). */
    private List<Income> incomesFrom(User u, User fan) {
        List<Income> from = new ArrayList<>();
        for (Income i : incomes(u)) {
            if (i.state != 2 && fan.id.equals(i.buyerId)) {
                from.add(i);
            }
        }
        return from;
    }

    private List<Withdrawal> withdrawals(User u) {
        List<Withdrawal> list = new ArrayList<>(purse(u).withdrawals);
        Collections.reverse(list);
        return list;
    }

    private static class Totals {
        BigDecimal arrived = BigDecimal.ZERO, coming = BigDecimal.ZERO, cancelled = BigDecimal.ZERO;
        BigDecimal taken = BigDecimal.ZERO, paid = BigDecimal.ZERO, wechat = BigDecimal.ZERO;

        BigDecimal available() {
            return arrived.subtract(taken);
        }
    }

    /** Arrived incomes less what was taken out (refused withdrawals come back) is what can be taken out. */
    private Totals totals(User u) {
        Totals t = new Totals();
        for (Income i : incomes(u)) {
            if (i.state == 1) {
                t.arrived = t.arrived.add(i.amount);
            } else if (i.state == 0) {
                t.coming = t.coming.add(i.amount);
            } else {
                t.cancelled = t.cancelled.add(i.amount);
            }
        }
        for (Withdrawal d : purse(u).withdrawals) {
            if (d.status != 2) {
                t.taken = t.taken.add(d.amount);
                if (d.wechat) {
                    t.wechat = t.wechat.add(d.amount);
                }
                if (d.status == 1) {
                    t.paid = t.paid.add(d.amount);
                }
            }
        }
        return t;
    }

    /** Takes amount (at least 1, at most what is available) out to account a; it waits to be checked. */
    private void withdraw(User u, Account a, String amountText) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText.trim()).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            throw new Refused(ErrorCode.INVALID_PARAM, "请输入正确的提现金额");
        }
        if (amount.compareTo(BigDecimal.ONE) < 0) {
            throw new Refused(ErrorCode.MONEY_FAILED, "提现金额最少1元");
        }
        if (amount.compareTo(totals(u).available()) > 0) {
            throw new Refused(ErrorCode.MONEY_NOT_FUNDS);
        }
        Withdrawal d = new Withdrawal();
        d.id = s.id();
        d.amount = amount;
        d.wechat = a.wechat;
        d.account = a.wechat ? a.name : a.account;
        d.createdAt = System.currentTimeMillis();
        purse(u).withdrawals.add(d);
    }

    private Map<String, Object> methods(User u, String msg) {
        List<Object> methods = new ArrayList<>();
        for (Account a : purse(u).methods) {
            methods.add(map("id", a.id, "type", a.type, "title", a.wechat ? "微信" : "支付宝",
                    "desc", a.name + "(" + a.account + ")", "selected", false));
        }
        return ok(map("msg", msg, "methods", methods));
    }

    /** The caller's red packet id, of that kind unless kind is null. */
    private Bonus bonus(User u, String id, String kind) {
        Bonus b = bonuses.get(id);
        if (b == null || !b.userId.equals(u.id) || (kind != null && !kind.equals(b.kind))) {
            throw new Refused(ErrorCode.INVALID_DATA, "红包不存在");
        }
        return b;
    }

    private Map<String, Object> bonusDetail(User u, Bonus b) {
        boolean coupon = "coupon".equals(b.kind);
        int canDonate = "balance".equals(b.kind) ? 2 : b.opened && !b.given ? 1 : 0;
        String where = coupon ? "卡券" : "balance".equals(b.kind) ? "钱包余额" : "收益";
        return ok(map("msg", "", "bonus_detil", map("bonus_type", coupon ? 0 : 1, "bonus_msg", title(u, b),
                "bonus_price", (coupon ? "" : "¥") + money(b.amount) + (coupon ? "元券" : ""), "price", money(b.amount),
                "from", b.from.isEmpty() ? "" : "来自" + b.from, "can_donate", canDonate,
                "content", "<p>" + money(b.amount) + "元已存入你的" + where + "。</p>",
                "url", coupon ? s.web("/coupon/list") : "", "start_time", time(b.openedAt), "rule", "")));
    }

    private String title(User u, Bonus b) {
        for (Message m : u.messages) {
            if (m.id.equals(b.messageId)) {
                return m.bonusMsg;
            }
        }
        return "";
    }

    /** The index in keeper_levels of level id; refuses an unknown one. */
    private int levelIndex(String id) {
        int index = 0;
        for (JsonElement l : s.array("keeper_levels")) {
            if (str(l, "id").equals(id) && index < LEVEL_RIGHTS.length) {
                return index;
            }
            index++;
        }
        throw new Refused(ErrorCode.INVALID_DATA, "没有这个店主等级");
    }

    /** ShopkeeperBean of a level ("1", "2" of the seed), or null. */
    private Map<String, Object> level(String level) {
        for (JsonElement l : s.array("keeper_levels")) {
            if (str(l, "level").equals(level)) {
                return map("id", str(l, "id"), "level", level, "name", str(l, "name"), "progress_text", "");
            }
        }
        return null;
    }

    // ----- helpers -----

    private static final String[] STATE_TEXT = {"即将到账", "已到账", "已取消"};
    private static final String[] WITHDRAW_TEXT = {"审核中", "已到账", "已退回"};

    private static Account account(List<Account> accounts, String id) {
        for (Account a : accounts) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        throw new Refused(ErrorCode.INVALID_PARAM, "请选择提现账户");
    }

    private static Map<String, Object> item(Store s, String title, String description, String change, long time, String url, String kind) {
        return map("title", title, "change_type", kind, "time", new SimpleDateFormat("HH:mm").format(new Date(time)),
                "data_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)),
                "_data_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)),
                "data_time", new SimpleDateFormat("HH:mm").format(new Date(time)), "icon_url", s.img("profit/" + kind),
                "money_transaction", change, "money_total", "", "description", description, "status", "", "detail_url", url);
    }

    /** A page of ProfitIncomBean items and the sum of the whole list. */
    private static Map<String, Object> itemsPage(List<Map<String, Object>> items, Request r) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> i : items) {
            sum = sum.add(new BigDecimal(((String) i.get("money_transaction")).replace("+", "")).abs());
        }
        return ok(map("items", page(items, r.intParam("offset", 0), r.intParam("limit", 15)), "sum_amount", money(sum)));
    }

    private static <T> List<T> page(List<T> list, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, list.size()));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(0, limit))));
    }

    static JsonObject json(String text) {
        try {
            JsonElement e = JsonParser.parseString(text.isEmpty() ? "{}" : text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
