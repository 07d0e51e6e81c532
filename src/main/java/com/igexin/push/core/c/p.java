/*
 * a() converts f.T with String.valueOf and passes it, with d and 18, to h.access$4800 on h.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.f;

class p extends d {
    final h a;

    p(h owner) {
        this.a = owner;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        h.access$4800(h.a(), d, 18, String.valueOf(f.T));
    }
}
