// Stand-in for the GeTui push SDK's internal task class com.igexin.push.b.d (not served by any
// registry here): a unit of work run against the SDK's local store. The first commit's classes in
// com.igexin.push.core.c extend it and write their rows through field d.
package com.igexin.push.b;

import com.igexin.push.core.c.h;

import java.util.Map;

public abstract class d {
    /** The store the task writes to: the rows kept by com.igexin.push.core.c.h. */
    protected final Map<Integer, Object> d = h.a().b();

    public abstract void a();
}
