/*
 * a() converts f.G with String.valueOf and passes it, with d and 6, to h.access$4800 on h.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.f;

class w extends d {
    final h a;

    w(h owner) {
        this.a = owner;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        h.access$4800(h.a(), d, 6, String.valueOf(f.G));
    }
}
