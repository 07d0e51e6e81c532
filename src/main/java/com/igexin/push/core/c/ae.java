/*
 * a() passes d, the number 46 and f.z to the static h.access$4800 for h.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.f;

class ae extends d {
    final h a;

    ae(h owner) {
        this.a = owner;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        h.access$4800(h.a(), d, 46, f.z);
    }
}
