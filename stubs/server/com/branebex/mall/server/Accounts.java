/* Part of the server stand-in (see MallServer): sessions, SMS codes, sign-up, sign-in (and Weibo's user address) and the profile. */
package com.branebex.mall.server;

import static com.branebex.mall.server.Store.map;
import static com.branebex.mall.server.Store.ok;
import static com.branebex.mall.server.Store.str;

import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.server.MallServer.Request;
import com.branebex.mall.server.Store.Refused;
import com.branebex.mall.server.Store.User;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

final class Accounts {
    private Accounts() {
    }

    static void register(MallServer server) {
        final Store s = server.store;

        // AuthBean: the session of this device; a guest token when it has none (auth_type 2), the user's when signed in (1).
        server.route("/v3/get_auth", r -> {
            String token = r.token();
            String id = s.sessions.get(token);
            if (id == null) {
                token = s.guestToken();
                id = "";
            }
            User u = s.users.get(id);
            return ok(map("access_token", token, "auth_type", u == null ? 2 : 1,
                    "user_id", u == null ? "" : u.id, "user_tag", u == null ? "" : u.code));
        });

        // SendCodeBean / BaseLatestBean<BaseDataBean> / OtherLoginBean. type 1 sign-up, 2 bind, 3 sign-in, 4 new mobile, 5 password reset.
        server.route("/v2/user/send_verify_code", r -> {
            String mobile = r.param("mobile").trim();
            String type = r.param("type");
            Store.checkMobile(mobile);
            User u = s.byMobile(mobile);
            if (("1".equals(type) || "4".equals(type)) && u != null) {
                throw new Refused(ErrorCode.PHONE_NUMBER_EXIST);
            }
            if (("3".equals(type) || "5".equals(type)) && u == null) {
                throw new Refused(ErrorCode.USER_NOT_EXIST);
            }
            s.sendCode(mobile, type);
            return ok(map("msg", "验证码已发送"));
        });

        // RegisterBean. The password (an md5) is optional: RegisterActivity signs up with the code alone.
        server.route("/v3/user/register", r -> {
            String mobile = r.param("mobile").trim();
            String password = r.param("password");
            Store.checkMobile(mobile);
            if (s.byMobile(mobile) != null) {
                throw new Refused(ErrorCode.PHONE_NUMBER_EXIST);
            }
            if (r.params.containsKey("password") && (password.isEmpty() || password.equals(Store.md5("")))) {
                throw new Refused(ErrorCode.INVALID_PASSWORD);
            }
            s.useCode(mobile, "1", r.param("captcha"), ErrorCode.VERIFY_CODE_NOT_MATCH);
            User u = s.newUser(mobile, r.param("nickname").trim());
            if (!password.isEmpty()) {
                s.setPassword(u, password);
            }
            User inviter = r.param("tuiguangma").isEmpty() ? null : s.byCode(r.param("tuiguangma").trim());
            if (inviter != null) {
                u.parentId = inviter.id;
            }
            s.message(u, 1, "欢迎加入", "注册成功，新手礼包已为你准备好", s.web("/special_topic/22"));
            return signedIn(s, u, r, "注册成功");
        });

        // RegisterBean: sign-in with mobile and md5(password).
        server.route("/v3/user/login", r -> {
            String mobile = r.param("mobile").trim();
            Store.checkMobile(mobile);
            User u = existing(s, mobile);
            if (!s.passwordMatches(u, r.param("password"))) {
                throw new Refused(ErrorCode.PASSWORD_NOT_MATCH);
            }
            return signedIn(s, u, r, "");
        });

        // RegisterBean: sign-in with the SMS code (type 3).
        server.route("/v3/user/login/otp", r -> {
            String mobile = r.param("mobile").trim();
            Store.checkMobile(mobile);
            User u = existing(s, mobile);
            s.useCode(mobile, "3", r.param("captcha"), ErrorCode.DYNAMIC_PASSWORD_NOT_MATCH);
            return signedIn(s, u, r, "");
        });

        // Weibo's users/show (access_token, uid), which the app asks after a Weibo authorization (the setting weibo_api_url
        // sends Weibo's API here): that Weibo user's profile as Weibo answers it. Without a token, or for a uid that is not
        // one, Weibo's error with its HTTP status.
        server.route("/2/users/show.json", r -> {
            if (r.param("access_token").isEmpty()) {
                return new MallServer.Status(403, map("error", "auth faid!", "error_code", 21301, "request", r.path));
            }
            String uid = r.param("uid").trim();
            if (!uid.matches("[1-9]\\d{0,15}")) {
                return new MallServer.Status(400, map("error", "User does not exists!", "error_code", 20003, "request", r.path));
            }
            return map("id", Long.parseLong(uid), "screen_name", "微博用户" + uid.substring(uid.length() - 4),
                    "profile_image_url", s.img("weibo/" + uid), "avatar_large", s.img("weibo/large/" + uid));
        });

        // RegisterBean: sign-in with a WeChat, QQ or Weibo authorization (data: WeChat's or QQ's answer, with its openid, or
        // the Weibo profile, with its id). An identity bound to a user signs that user in; an unknown one answers 41003 with
        // what the bind screen sends to bind_mobile.
        for (String type : new String[] {"weixin", "qq", "weibo"}) {
            server.route("/v3/user/" + type + "/oauth", r -> {
                String openId = identity(type, r.param("data"));
                User u = s.byIdentity(type, openId);
                if (u != null) {
                    return signedIn(s, u, r, "");
                }
                Map<String, Object> answer = Store.fail(ErrorCode.BIND_PHONE_NUMBER, "未绑定手机号");
                answer.put("data", map("bind_type", type, "bind_id", openId, "bind_hash", s.bindHash(type, openId), "msg", "未绑定手机号"));
                return answer;
            });
        }

        // RegisterBean: binds mobile to the account of a third-party sign-in (bind_type, bind_id and bind_hash, as its 41003 gave
        // them), records that identity on the account, so that the next sign-in with it goes straight in, and signs it in.
        server.route("/v3/user/bind_mobile", r -> {
            String type = r.param("bind_type");
            String openId = r.param("bind_id");
            if (openId.isEmpty() || !s.bindHash(type, openId).equals(r.param("bind_hash"))) {
                throw new Refused(ErrorCode.BIND_USER_FAILED, "授权失败");
            }
            User u = bound(s, r);
            s.bindIdentity(u, type, openId);
            return signedIn(s, u, r, "绑定成功");
        });

        // OtherLoginBean: binds a WeChat or QQ authorization (type "weixin" or "qq", data with its openid) to the signed-in user.
        server.route("/v1/user/bind_user", r -> {
            User u = s.user(r.token());
            String type = r.param("type");
            if (!"weixin".equals(type) && !"qq".equals(type)) {
                throw new Refused(ErrorCode.INVALID_PARAM, "不支持的绑定方式");
            }
            s.bindIdentity(u, type, identity(type, r.param("data")));
            return ok(map("msg", "绑定成功"));
        });

        // OtherLoginBean: binds mobile to the account signed in with login_code and answers its new session.
        server.route("/v1/user/bind_mobile", r -> ok(map("access_token", s.signIn(bound(s, r)), "site_id", "", "msg", "绑定成功")));

        // AuthBean: ends the session and hands the device a new guest token.
        server.route("/v3/user/logout", r -> {
            s.user(r.token());
            s.sessions.remove(r.token());
            return ok(map("access_token", s.guestToken(), "auth_type", 2, "user_id", "", "user_tag", ""));
        });

        // UserInfoBean: the signed-in user's profile, or with user_id another user's public one.
        server.route("/v1/user/profile", r -> {
            if (!r.param("user_id").isEmpty()) {
                User u = s.users.get(r.param("user_id"));
                if (u == null) {
                    throw new Refused(ErrorCode.USER_INFO_NOT_EXIST);
                }
                Map<String, Object> profile = profile(s, u);
                profile.remove("mobile");
                return ok(profile);
            }
            return ok(profile(s, s.user(r.token())));
        });

        // OtherLoginBean (BaseRetBean for the avatar): field/value (nickname, sex, avatar = an attachment id) or location {province, city}.
        server.route("/v1/user/profile_update", r -> {
            User u = s.user(r.token());
            if (!r.param("location").isEmpty()) {
                JsonObject location = JsonParser.parseString(r.param("location")).getAsJsonObject();
                u.province = location.has("province") ? location.get("province").getAsString() : "";
                u.city = location.has("city") ? location.get("city").getAsString() : "";
                return ok(map("msg", "修改成功"));
            }
            String value = r.param("value").trim();
            switch (r.param("field")) {
                case "nickname":
                    if (value.isEmpty() || value.length() > 20) {
                        throw new Refused(ErrorCode.USER_UPDATE_FAILED, "昵称需为1到20个字");
                    }
                    u.nickname = value;
                    break;
                case "sex":
                    if (!value.matches("[012]")) {
                        throw new Refused(ErrorCode.USER_UPDATE_FAILED);
                    }
                    u.sex = value;
                    break;
                case "avatar":
                    if (!s.attachments.containsKey(value)) {
                        throw new Refused(ErrorCode.USER_UPDATE_FAILED, "图片不存在");
                    }
                    u.avatar = s.attachments.get(value);
                    break;
                default:
                    throw new Refused(ErrorCode.INVALID_PARAM, "不能修改的资料：" + r.param("field"));
            }
            return ok(map("msg", "修改成功"));
        });

        // OtherLoginBean: old_password and password (the new one), both md5s, for the signed-in user (ModifyPasswordActivity).
        server.route("/v1/user/change_password", r -> {
            User u = s.user(r.token());
            if (!s.passwordMatches(u, r.param("old_password"))) {
                throw new Refused(ErrorCode.PASSWORD_NOT_MATCH);
            }
            s.setPassword(u, r.param("password"));
            return ok(map("msg", "密码修改成功"));
        });

        // BaseLatestBean<RegisterDataBean> / OtherLoginBean: a new password after the SMS code (type 5); signs the user in.
        server.route("/v1/user/mobile_put_pwd", r -> {
            String mobile = r.param("mobile").trim();
            Store.checkMobile(mobile);
            User u = existing(s, mobile);
            String password = r.param("password");
            if (password.isEmpty() || password.equals(Store.md5(""))) {
                throw new Refused(ErrorCode.INVALID_PASSWORD);
            }
            s.useCode(mobile, "5", r.param("captcha"), ErrorCode.VERIFY_CODE_NOT_MATCH);
            s.setPassword(u, password);
            return signedIn(s, u, r, "密码重置成功");
        });

        // OtherLoginBean: moves the signed-in user to a new mobile, after the SMS code (type 4) sent to it.
        server.route("/v1/user/change_mobile", r -> {
            User u = s.user(r.token());
            String mobile = r.param("mobile").trim();
            Store.checkMobile(mobile);
            if (s.byMobile(mobile) != null) {
                throw new Refused(ErrorCode.PHONE_NUMBER_EXIST);
            }
            s.useCode(mobile, "4", r.param("captcha"), ErrorCode.VERIFY_CODE_NOT_MATCH);
            u.mobile = mobile;
            return ok(map("msg", "修改成功"));
        });

        // OtherLoginBean: where the signed-in user's device is (lng, lat), kept by user id.
        final Map<String, double[]> positions = new HashMap<>();
        server.route("/v1/user/profile_lng_lat", r -> {
            User u = s.user(r.token());
            try {
                positions.put(u.id, new double[] {Double.parseDouble(r.param("lng")), Double.parseDouble(r.param("lat"))});
            } catch (NumberFormatException e) {
                throw new Refused(ErrorCode.INVALID_PARAM);
            }
            return ok(map("msg", "修改成功"));
        });

        // UpImgBean: a picture uploaded as a multipart file (the avatar's "filedata"); answers its attachment id.
        server.route("/v2.3/attachment/upload", r -> {
            s.user(r.token());
            for (String name : r.params.keySet()) {
                if (name.endsWith(".size")) {
                    String id = s.id();
                    s.attachments.put(id, "attachment/" + id);
                    return ok(map("id", id, "url", s.img("attachment/" + id), "fileUrl", s.img("attachment/" + id)));
                }
            }
            throw new Refused(ErrorCode.IMG_UP_ERROR);
        });
    }

    private static User existing(Store s, String mobile) {
        User u = s.byMobile(mobile);
        if (u == null) {
            throw new Refused(ErrorCode.USER_NOT_EXIST);
        }
        return u;
    }

    /**
     * The identity in a third-party authorization (data as JSON): WeChat's or QQ's openid, or the id of a Weibo profile, a
     * number that the app hands on through Gson's untyped objects, so it may come as a double (1.23456789E9). Refused
     * without one.
     */
    private static String identity(String type, String data) {
        boolean weibo = "weibo".equals(type);
        String id = str(WalletRoutes.json(data), weibo ? "id" : "openid").trim();
        try {
            id = weibo ? new BigDecimal(id).toBigIntegerExact().toString() : id;
        } catch (ArithmeticException | NumberFormatException e) {
            id = "";
        }
        if (id.isEmpty()) {
            throw new Refused(ErrorCode.BIND_USER_FAILED, "授权失败");
        }
        return id;
    }

    /** The account that the request's mobile binds to after the SMS code (type 2): its own, or a new one with the password given. */
    private static User bound(Store s, Request r) {
        String mobile = r.param("mobile").trim();
        Store.checkMobile(mobile);
        s.useCode(mobile, "2", r.param("captcha"), ErrorCode.VERIFY_CODE_NOT_MATCH);
        User u = s.byMobile(mobile);
        if (u == null) {
            u = s.newUser(mobile, r.param("nickname").trim());
            if (!r.param("password").isEmpty()) {
                s.setPassword(u, r.param("password"));
            }
        }
        return u;
    }

    /** RegisterBean's data for a new session of u; the guest session that asked is ended. */
    private static Map<String, Object> signedIn(Store s, User u, Request r, String msg) {
        if ("".equals(s.sessions.get(r.token()))) {
            s.sessions.remove(r.token());
        }
        return ok(map("access_token", s.signIn(u), "user_id", u.id, "user_tag", u.code, "auth_type", 1,
                "user", map("nickname", u.nickname, "avatar_url", s.img(u.avatar), "code", u.code), "msg", msg));
    }

    static Map<String, Object> profile(Store s, User u) {
        return map("uid", u.id, "nickname", u.nickname, "avatar", s.img(u.avatar),
                "is_default_avatar", Store.DEFAULT_AVATAR.equals(u.avatar) ? "1" : "0", "sex", u.sex,
                "mobile", u.mobile, "province", u.province, "city", u.city);
    }
}
