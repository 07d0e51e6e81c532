/*
 * a() converts f.H with String.valueOf and passes it, with d and 8, to h.access$4800 on h.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.f;

class t extends d {
    final h a;

    t(h owner) {
        this.a = owner;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        h.access$4800(h.a(), d, 8, String.valueOf(f.H));
    }
}
