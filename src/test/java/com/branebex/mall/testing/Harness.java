package com.branebex.mall.testing;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.server.MallServer;
import com.branebex.mall.utils.SPHelper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the tests share: one server stand-in on the port of the app's setting, and a wait for replies. */
public final class Harness {
    private static MallServer server;

    private Harness() {
    }

    /** Starts the server stand-in once for the whole run, on the port of the app's API address setting. */
    public static synchronized MallServer server() {
        if (server == null) {
            String api = RuntimeEnvironment.getApplication().getString(R.string.api_url_base);
            server = MallServer.start(Uri.parse(api).getPort());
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

    /** Whether a shown TextView under root has exactly this text. */
    public static boolean shows(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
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
