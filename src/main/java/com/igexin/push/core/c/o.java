/*
 * a() converts f.R with String.valueOf and passes it, with d and 17, to h.access$4800 on h.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.f;

class o extends d {
    final h a;

    o(h owner) {
        this.a = owner;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        h.access$4800(h.a(), d, 17, String.valueOf(f.R));
    }
}
