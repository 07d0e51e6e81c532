// Stand-in for the GeTui push SDK's internal helper com.igexin.push.util.f (not served by any
// registry here): holds this device's push id, which com.igexin.push.core.c.ad checks.
package com.igexin.push.util;

import java.util.UUID;

public class f {
    private static String deviceId;

    /** The device id, or null before one was made. */
    public static synchronized String c() {
        return deviceId;
    }

    /** Makes a new device id. */
    public static synchronized void e() {
        deviceId = UUID.randomUUID().toString().replace("-", "");
    }
}
