/*
 * Holds a signature array in a public field; a() returns a copy backed by a cloned array.
 */
package com.fm.openinstall.f;

/**
 * The app's v1 signature.
 */
public final class e {

    public final byte[] b;

    public e(byte[] signature) {
        this.b = signature;
    }

    public final e a() {
        return new e(b.clone());
    }
}
