/*
 * Carries the outcome of one request from the network helper to the client and its callbacks. The
 * message is set after construction and stays null until a(String) is called.
 */
package com.fm.openinstall.d;

import com.fm.openinstall.model.Error;

/**
 * A response: its status, its error when it failed, and its message (the server's answer on
 * success).
 */
public final class a_2 {

    private final b c;
    private final Error d;
    private String f;

    public a_2(b status, Error error) {
        this.c = status;
        this.d = error;
    }

    public final void a(String message) {
        this.f = message;
    }

    public final b a() {
        return c;
    }

    public final Error b() {
        return d;
    }

    /**
     * The server's answer, which carries the stats switches; null when the request failed.
     */
    public final String e() {
        // Returning the message only on success keeps error text such as "HTTP 500 ..." from being
        // parsed as an answer.
        return c == b.a ? f : null;
    }

    @Override
    public String toString() {
        // For example, a failed request prints as b Error{code=-3, message='request failed'}
        // followed by its message.
        return c + (d == null ? "" : " " + d) + " " + f;
    }
}
