/*
 * a() passes d, the number 13 and f.N as it is to h.access$4800, targeting h.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.f;

class l extends d {
    final h a;

    l(h owner) {
        this.a = owner;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        h.access$4800(h.a(), d, 13, f.N);
    }
}
