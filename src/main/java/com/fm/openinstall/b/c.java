/*
 * Holds the two times carried by the alive report and renders them as a small JSON object.
 */
package com.fm.openinstall.b;

/**
 * What the alive report tells: when this start began and when a report last succeeded.
 */
final class c {

    private final long a;
    private long b;

    c(long lastReport) {
        // Taken once, at construction, so it marks when the client was created.
        this.a = System.currentTimeMillis();
        this.b = lastReport;
    }

    final String a() {
        return "{\"startTime\":" + a + ",\"lastTime\":" + b + "}";
    }

    /**
     * Only updates the time in memory; nothing here writes it to the preferences.
     */
    final void e() {
        this.b = System.currentTimeMillis();
    }
}
