/*
 * Keeps a boolean from its constructor; a() passes d, 40 and that value as "true" or "false" to
 * h.access$4800 on h.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;

class y extends d {
    final h b;
    final boolean a;

    y(h owner, boolean value) {
        this.b = owner;
        this.a = value;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        h.access$4800(h.a(), d, 40, String.valueOf(this.a));
    }
}
