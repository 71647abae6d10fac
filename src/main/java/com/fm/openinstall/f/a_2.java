/*
 * Holds a timestamp and two signature sources, and returns signature bytes from c whenever c is
 * set, falling back to the b field of the e source otherwise.
 */
package com.fm.openinstall.f;

import com.fm.openinstall.e.b;

public final class a_2 implements Cloneable {
    private long a;
    private c c;
    private e b_3;

    public a_2() {
    }

    public a_2(long timestamp, c signV2, e signV1) {
        this(signV1);
        this.c = signV2;
        this.a = timestamp;
    }

    public a_2(e signV1) {
        this.b_3 = signV1;
    }

    public final byte[] a() {
        //优先使用SignV2的版本
        boolean isSignV2 = c != null;
        byte[] signature;
        if (isSignV2) {
            b.a("isSignV2 true");
            signature = c.a();
        } else {
            b.a("isSignV2 false");
            signature = b_3.b;
        }
        return signature;
    }

    @Override
    public final Object clone() {
        // The copy is built from the results of c.b() and b_3.a(), passing null in place of c when
        // c is null.
        return new a_2(a, c == null ? null : c.b(), b_3.a());
    }
}
