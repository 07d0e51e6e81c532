/*
 * a() passes d, 2 and f.y to h.access$4800, then calls util.f.e() when util.f.c() gives null or at
 * most five characters.
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.f;

class ad extends d {
    final h a;

    ad(h owner) {
        this.a = owner;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        h.access$4800(h.a(), d, 2, f.y);
        String value = com.igexin.push.util.f.c();
        if (value == null || value.length() <= 5) {
            com.igexin.push.util.f.e();
        }
    }
}
