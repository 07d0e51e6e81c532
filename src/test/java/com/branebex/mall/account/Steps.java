package com.branebex.mall.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.Md5;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** What the account tests share: typing, tapping, the latest toast, and accounts made on the server. */
final class Steps {
    private Steps() {
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A user's tap: the view must be shown and enabled. */
    static void tap(View view) {
        assertTrue("not enabled: " + view, view.isEnabled() && view.getVisibility() == View.VISIBLE);
        view.performClick();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** A user's tap on the row or button that shows this label (the label itself or the row holding it). */
    static void tapLabel(Activity activity, String label) {
        View view = Harness.find(activity.getWindow().getDecorView(), label);
        assertTrue("no " + label, view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    static boolean toastIs(String text) {
        return text.equals(Harness.toast());
    }

    /** Waits for a toast with exactly this text. */
    static boolean waitToast(String text) {
        return Harness.waitFor(() -> toastIs(text), 5000);
    }

    static String md5(String text) {
        return new Md5().md5s(text);
    }

    /** Signs up a new user on the server as the app does (SMS code, then register); returns its user id. */
    static String newUser(String mobile, String password) {
        JsonObject sent = post("/v2/user/send_verify_code", "mobile", mobile, "type", "1");
        assertTrue(sent.toString(), sent.get("ret").getAsInt() == 0);
        String code = Harness.server().store().lastCode(mobile);
        JsonObject registered = post("/v3/user/register", "mobile", mobile, "captcha", code, "password", md5(password));
        assertTrue(registered.toString(), registered.get("ret").getAsInt() == 0);
        return registered.getAsJsonObject("data").get("user_id").getAsString();
    }

    /** The server's answer to a sign-in with this password: its ret (0 when the password is right). */
    static int signInRet(String mobile, String password) {
        return post("/v3/user/login", "mobile", mobile, "password", md5(password)).get("ret").getAsInt();
    }

    /** A form POST to the server stand-in, as the app would send it; returns the JSON answer. */
    static JsonObject post(String path, String... keyValues) {
        return JsonParser.parseString(Harness.call("POST", path, keyValues)).getAsJsonObject();
    }
}
