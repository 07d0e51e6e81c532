/*
 * a() converts f.M with String.valueOf and passes it, with d and 32, to h.access$4800 on h.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.f;

class v extends d {
    final h a;

    v(h owner) {
        this.a = owner;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        h.access$4800(h.a(), d, 32, String.valueOf(f.M));
    }
}
