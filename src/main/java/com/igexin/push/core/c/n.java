/*
 * a() converts f.P with String.valueOf and passes it, with d and 16, to h.access$4800 on h.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.f;

class n extends d {
    final h a;

    n(h owner) {
        this.a = owner;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        h.access$4800(h.a(), d, 16, String.valueOf(f.P));
    }
}
