/*
 * A fixed set of failure reasons. The constructor is private, so only the four constants exist and
 * they can be compared with == or assertSame.
 */
package com.fm.openinstall.model;

public class Error {

    public static final Error NOT_INIT = new Error(-1, "not initialized");
    public static final Error NETWORK_NULL = new Error(-2, "network unavailable");
    public static final Error REQUEST_FAIL = new Error(-3, "request failed");
    /**
     * Codes are negative, from -1 to -4; toString shows both parts, for example Error{code=-2,
     * message='network unavailable'}.
     */
    public static final Error STATS_DISABLE = new Error(-4, "stats disabled");

    private final int a;
    private final String b;

    private Error(int code, String message) {
        this.a = code;
        this.b = message;
    }

    @Override
    public String toString() {
        return "Error{code=" + a + ", message='" + b + "'}";
    }
}
