/*
 * a() converts f.aE with String.valueOf and passes it, with d and 47, to h.access$4800 on h.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.f;

class x extends d {
    final h a;

    x(h owner) {
        this.a = owner;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        h.access$4800(h.a(), d, 47, String.valueOf(f.aE));
    }
}
