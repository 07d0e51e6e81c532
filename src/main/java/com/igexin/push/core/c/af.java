/*
 * a() passes d, the number 48 and f.A to the static h.access$4800 for h.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.f;

class af extends d {
    final h a;

    af(h owner) {
        this.a = owner;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        h.access$4800(h.a(), d, 48, f.A);
    }
}
