/* Part of the server stand-in (see MallServer): which path answers what. */
package com.branebex.mall.server;

final class Routes {
    private Routes() {
    }

    static void register(MallServer server) {
    }
}
