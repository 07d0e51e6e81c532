// Stand-in for the GeTui push SDK's internal settings store com.igexin.push.core.c.h (not served by
// any registry here). The real SDK keeps these rows in its own database; this one keeps them in
// memory. The access$NNNN methods are the ones the first commit's tasks in this package call.
package com.igexin.push.core.c;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class h {
    private static final h INSTANCE = new h();
    private final Map<Integer, Object> rows = Collections.synchronizedMap(new HashMap<Integer, Object>());

    public static h a() {
        return INSTANCE;
    }

    /** The settings rows, keyed by row number. */
    public Map<Integer, Object> b() {
        return rows;
    }

    /** Called after the session rows are written; the real SDK reloads its state from them here,
     *  while this store has no other state to reload. */
    public void f() {
    }

    /** Writes a text row. */
    static void access$4800(h store, Map<Integer, Object> db, int row, String value) {
        db.put(row, value);
    }

    /** Writes a byte row. */
    static void access$5600(h store, Map<Integer, Object> db, int row, byte[] value) {
        db.put(row, value);
    }

    /** Encodes a text value for a byte row (UTF-8; the real SDK also encrypts it). */
    static byte[] access$5700(h store, String value) {
        return value == null ? null : value.getBytes(Charset.forName("UTF-8"));
    }
}
