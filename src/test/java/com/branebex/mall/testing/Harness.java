package com.branebex.mall.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branebex.mall.server.MallServer;

/** What the tests share: one server stand-in on the port of the app's setting, and a wait for replies. */
public final class Harness {
    public static final int PORT = 18080;
    private static MallServer server;

    private Harness() {
    }

    /** Starts the server stand-in once for the whole run. */
    public static synchronized MallServer server() {
        if (server == null) {
            server = MallServer.start(PORT);
        }
        return server;
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds or the deadline passes; tells which. */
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
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }
}
