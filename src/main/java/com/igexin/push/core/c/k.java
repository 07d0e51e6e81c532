/*
 * a() converts f.K with String.valueOf and passes it, with d and 11, to h.access$4800 on h.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.f;

class k extends d {
    final h a;

    k(h owner) {
        this.a = owner;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        h.access$4800(h.a(), d, 11, String.valueOf(f.K));
    }
}
