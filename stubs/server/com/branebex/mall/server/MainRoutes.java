/* Part of the server stand-in (see MallServer): the start's and the tabs' test hooks. */
package com.branebex.mall.server;

import static com.branebex.mall.server.Store.map;

import com.google.gson.JsonObject;

public final class MainRoutes {
    private MainRoutes() {
    }

    /** Routes answers the start's and the tabs' paths (GoodsRoutes the search words): no path of its own yet. */
    static void register(MallServer server) {
    }

    /** For tests: gives the user with that mobile an order in status (0 unpaid ... 4 refund), as the order pages count them. */
    public static void giveOrder(MallServer server, String mobile, int status) {
        synchronized (server.store) {
            Store.User user = server.store.byMobile(mobile);
            user.orders.add(map("id", server.store.id(), "status", status));
        }
    }

    /** For tests: publishes a version of the app, which /v1/app/upgrade offers from then on. */
    public static void publishVersion(MallServer server, String versionCode, String versionName) {
        synchronized (server.store) {
            JsonObject app = server.store.object("app");
            app.addProperty("versionCode", versionCode);
            app.addProperty("versionName", versionName);
        }
    }
}
