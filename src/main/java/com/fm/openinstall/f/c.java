/*
 * Holds a signature byte array as given, without copying it; b() returns an instance with its own
 * copy of the array.
 */
package com.fm.openinstall.f;

/**
 * The app's v2 signature.
 */
public final class c {

    private final byte[] a;

    public c(byte[] signature) {
        this.a = signature;
    }

    public final byte[] a() {
        return a;
    }

    public final c b() {
        return new c(a.clone());
    }
}
