package com.branebex.mall.main;

import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;

import com.branebex.mall.MainActivity;
import com.branebex.mall.bean.FootAndIconBean;
import com.branebex.mall.net.ConfigManager;
import com.branebex.mall.testing.Harness;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

/** What the tests of the start and the tabs share: tabs, texts, a pull, and new accounts on the server. */
final class MainScreens {
    private MainScreens() {
    }

    /** Opens the main screen as the launch screen leaves the app: with the home header's configuration from the server. */
    static MainActivity open() {
        String config = post("/v3/get_config", "access_token", "");
        ConfigManager.backgroundBean = new Gson().fromJson(config, FootAndIconBean.class).data.background;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static FragmentTabHost tabs(MainActivity activity) {
        return (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
    }

    /** Taps the bottom bar's tab i, as a user does. */
    static void tapTab(MainActivity activity, int i) {
        tabs(activity).getTabWidget().getChildAt(i).performClick();
    }

    /** A finger pulls the view down by 300 px from near its top and lets go. */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 320; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 320, 0));
    }

    /** Signs up a new account on the server (invited by the user with inviteCode, or by no one) and signs the app in as it. */
    static void signUpAndIn(String mobile, String inviteCode) {
        post("/v2/user/send_verify_code", "mobile", mobile, "type", "1");
        String code = Harness.server().store().lastCode(mobile);
        post("/v3/user/register", "mobile", mobile, "captcha", code, "nickname", "新人" + mobile.substring(7),
                "tuiguangma", inviteCode == null ? "" : inviteCode);
        Harness.signIn(mobile);
    }

    /** POSTs a form to the server stand-in and answers its reply. */
    static String post(String path, String... keyValues) {
        return Harness.call("POST", path, keyValues);
    }
}
