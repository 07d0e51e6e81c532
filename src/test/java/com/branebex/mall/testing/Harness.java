package com.branebex.mall.testing;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.branebex.mall.R;
import com.branebex.mall.server.MallServer;
import com.branebex.mall.utils.SPHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** What the tests share: one server stand-in on the port of the app's setting, and a wait for replies. */
public final class Harness {
    private static MallServer server;

    private Harness() {
    }

    /** Starts the server stand-in once for the whole run, on the ports of the app's API and chat socket address settings. */
    public static synchronized MallServer server() {
        if (server == null) {
            String api = RuntimeEnvironment.getApplication().getString(R.string.api_url_base);
            String chat = RuntimeEnvironment.getApplication().getString(R.string.chat_socket_url);
            server = MallServer.start(Uri.parse(api).getPort(), Uri.parse(chat).getPort());
        }
        return server;
    }

    /** Signs the app in as a seeded user (13900000001 or 13900000002), as a sign-in screen leaves it. */
    public static void signIn(String mobile) {
        String[] session = server().store().sessionOf(mobile);
        SPHelper.setAccess_token(session[0]);
        SPHelper.setUid(session[1]);
        SPHelper.setIntValue("auth_type", 1);
    }

    /**
     * Registers a new user with that mobile (through the SMS code, as the sign-up screen does), signs the app in as it and
     * sends that many rewarded shares, each bringing its share coins; answers its token.
     */
    public static String newUser(String mobile, int shares) {
        call("POST", "/v2/user/send_verify_code", "mobile", mobile, "type", "1");
        call("POST", "/v3/user/register", "mobile", mobile, "captcha", server().store().lastCode(mobile));
        signIn(mobile);
        for (int i = 0; i < shares; i++) {
            call("POST", "/v3/share_complete", "access_token", SPHelper.getAccess_token(), "share_type", "activity");
        }
        return SPHelper.getAccess_token();
    }

    /** Whether a shown TextView under root has exactly this text. */
    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The shown TextView under root with exactly this text, or null. */
    public static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast, a plain one or the app's own (ToastUtils, which carries it in a view); null if none. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView() == null ? null : toast.getView().findViewById(R.id.text_content);
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Calls the server stand-in as the app does: keyValues go in the query for GET and DELETE, as a
     * form body otherwise. Answers the body, an error answer's too.
     */
    public static String call(String method, String path, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(keyValues[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            boolean query = "GET".equals(method) || "DELETE".equals(method);
            server();
            String api = RuntimeEnvironment.getApplication().getString(R.string.api_url_base);
            String url = api + path + (query && form.length() > 0 ? (path.contains("?") ? "&" : "?") + form : "");
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (!query) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper, its clock moving, until the condition holds or the deadline passes; tells which. */
    public static boolean waitFor(Condition condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            // The clock moves with the wait, so posted delays (a splash screen's) run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return true;
    }
}
