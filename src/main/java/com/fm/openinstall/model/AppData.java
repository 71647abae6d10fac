/*
 * Holds the channel and data strings from the server's answer.
 */
package com.fm.openinstall.model;

public class AppData {

    private final String a;
    private final String b;

    public AppData(String channel, String data) {
        this.a = channel;
        this.b = data;
    }

    public String getChannel() {
        return a;
    }

    public String getData() {
        return b;
    }

    /**
     * Empty only when both fields are null or empty; for example, ("", null) is empty and ("c1",
     * "") is not.
     */
    public boolean isEmpty() {
        return (a == null || a.isEmpty()) && (b == null || b.isEmpty());
    }

    @Override
    public String toString() {
        return "AppData{channel='" + a + "', data='" + b + "'}";
    }
}
