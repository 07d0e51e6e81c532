/*
 * a() converts f.O with String.valueOf and passes it, with d and 15, to h.access$4800 on h.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.f;

class m extends d {
    final h a;

    m(h owner) {
        this.a = owner;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        h.access$4800(h.a(), d, 15, String.valueOf(f.O));
    }
}
