/*
 * Keeps a long from its constructor; a() passes d, 21 and that long's decimal text to
 * h.access$4800 on h.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;

class j extends d {
    final h b;
    final long a;

    j(h owner, long value) {
        this.b = owner;
        this.a = value;
    }

    @Override // com.igexin.push.b.d
    public void a() {
        h.access$4800(h.a(), d, 21, String.valueOf(this.a));
    }
}
