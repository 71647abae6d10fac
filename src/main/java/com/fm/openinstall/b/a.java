/*
 * Keeps the two stats switches in the preferences passed in, so a value set by one answer holds
 * for later starts and for other clients built on the same preferences.
 */
package com.fm.openinstall.b;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The stats switches: on until a server answer turns one off, and kept across starts.
 */
final class a {

    private final SharedPreferences c;

    a(SharedPreferences config) {
        this.c = config;
    }

    final boolean d() {
        return c.getBoolean("FM_alive_stats", true);
    }

    final boolean f() {
        return c.getBoolean("FM_register_stats", true);
    }

    /**
     * A key missing from the answer keeps the current value; for example {"aliveStats":false}
     * turns alive reports off and leaves register reports as they were.
     */
    final void a(JSONObject answer) {
        c.edit().putBoolean("FM_alive_stats", answer.optBoolean("aliveStats", d()))
                .putBoolean("FM_register_stats", answer.optBoolean("registerStats", f())).apply();
    }
}
