/*
 * When a() runs, it passes f.y and two access$5700 results to static h methods for the h from
 * h.a(), then calls f() on its own h.
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.f;

class aa extends d {
    final h a;

    aa(h owner) {
        this.a = owner;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        h instance = h.a();
        h.access$4800(instance, d, 2, f.y);
        h.access$5600(instance, d, 1, h.access$5700(this.a, String.valueOf(f.q_2)));
        h.access$5600(instance, d, 20, h.access$5700(this.a, f.r));
        this.a.f();
    }
}
