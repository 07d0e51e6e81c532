package com.branebex.mall.wallet;

import com.branebex.mall.server.WalletRoutes;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;

import java.util.Random;

/** What the money tests share: new accounts made through the server's sign-up, and the server's money state. */
final class Money {
    private static final Random RANDOM = new Random();

    private Money() {
    }

    static WalletRoutes state() {
        return WalletRoutes.of(Harness.server());
    }

    /** Signs a new user up (invited by inviterCode when not null) and returns their mobile. */
    static String newUser(String nickname, String inviterCode) {
        Harness.server();
        String mobile = "136" + String.format("%08d", RANDOM.nextInt(100000000));
        post("/v2/user/send_verify_code", "mobile", mobile, "type", "1");
        String answer = post("/v3/user/register", "mobile", mobile, "captcha", Harness.server().store().lastCode(mobile),
                "nickname", nickname, "tuiguangma", inviterCode == null ? "" : inviterCode);
        if (!answer.contains("\"ret\":0")) {
            throw new IllegalStateException("sign-up failed: " + answer);
        }
        return mobile;
    }

    /** The invite code of the user of mobile, as the server gave it at sign-up. */
    static String codeOf(String mobile) {
        String token = Harness.server().store().sessionOf(mobile)[0];
        String answer = post("/v3/get_auth", "access_token", token);
        return answer.replaceAll(".*\"user_tag\":\"([^\"]*)\".*", "$1");
    }

    /** Signs the app in as the user of mobile, as a sign-in screen leaves it. */
    static void signIn(String mobile) {
        String[] session = Harness.server().store().sessionOf(mobile);
        SPHelper.setAccess_token(session[0]);
        SPHelper.setUid(session[1]);
        SPHelper.setIntValue("auth_type", 1);
    }

    /** Posts a form to the server as the app would, and returns its answer. */
    static String post(String path, String... keyValues) {
        return send("POST", path, keyValues);
    }

    /** Gets path (with its query) from the server. */
    static String get(String path) {
        return send("GET", path);
    }

    private static String send(String method, String path, String... keyValues) {
        return Harness.call(method, path, keyValues);
    }
}
