/*
 * a() converts f.L with String.valueOf and passes it, with d and 12, to h.access$4800 on h.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.f;

class ag extends d {
    final h a;

    ag(h owner) {
        this.a = owner;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        h.access$4800(h.a(), d, 12, String.valueOf(f.L));
    }
}
