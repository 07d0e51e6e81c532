// Stand-in for the Tencent QQ SDK's com.tencent.tauth.Tencent (not served by any registry here).
// QQ sign-in goes through the QQ app, which is not on this machine; login() answers as QQ does when
// the user agrees, asynchronously on the main thread: onComplete with a JSON object of openid,
// access_token and expires_in. The openid is this device's QQ user (see deviceUser), the same at
// every sign-in on this device, and the session is then valid until logout().
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class Tencent {
    /** How long a QQ session lasts, in seconds (90 days). */
    private static final long EXPIRES_IN = 7776000L;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        String openId = deviceUser(activity, "QQ");
        String accessToken = newToken();
        token.setSession(openId, accessToken, EXPIRES_IN);
        final JSONObject answer = new JSONObject();
        try {
            answer.put("openid", openId).put("access_token", accessToken).put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        complete(listener, answer);
        return 0;
    }

    public void logout(Context context) {
        token.setSession(null, null, 0);
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * The id (32 hex digits) of this device's user for name, a platform ("QQ", "WEIXIN", "WEIBO") or one of
     * its ids: the same every time on this device. It is built from name and the device's Android
     * id, or, where the device has none, an id made once and kept in the app's storage.
     */
    public static String deviceUser(Context context, String name) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(device)) {
            SharedPreferences kept = context.getSharedPreferences("tencent_device", Context.MODE_PRIVATE);
            device = kept.getString("device_id", null);
            if (device == null) {
                device = newToken();
                kept.edit().putString("device_id", device).commit();
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((name + ":" + device).getBytes(StandardCharsets.UTF_8));
            StringBuilder id = new StringBuilder();
            for (byte b : digest) {
                id.append(String.format("%02X", b));
            }
            return id.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new access token: 32 random hex digits. */
    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    /** Hands response to the listener's onComplete on the main thread, after the caller returns. */
    public static void complete(final IUiListener listener, final Object response) {
        post(listener, new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    /** Reports a failure to the listener on the main thread, after the caller returns. */
    public static void fail(final IUiListener listener, final String message) {
        post(listener, new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, message, null));
            }
        });
    }

    private static void post(IUiListener listener, Runnable answer) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }
}
