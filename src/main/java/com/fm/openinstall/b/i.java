/*
 * Runs one alive-stats report for the client held in b_4, as a task on the queue k, carrying the
 * payload given to the constructor. a(delay) returns the response from d.access$3100 when there is
 * one. Otherwise it builds a local failure response if the alive-stats switch is off or there is
 * no network. Failing both of those, it posts to "stats/alive" and passes response.e() back to the
 * client.
 */
package com.fm.openinstall.b;

import android.content.Context;

final class i extends m {

    private d b_4;
    private String a;

    i(d client, k queue, String payload) {
        super(queue, 30 * 1000L);
        this.b_4 = client;
        this.a = payload;
    }

    @Override
    public final com.fm.openinstall.d.a_2 a(long delay) {
        com.fm.openinstall.d.a_2 cache = d.access$3100(b_4, delay);
        if (cache != null) {
            return cache;
        }

        com.fm.openinstall.d.a_2 response;
        // The switch is checked before the network, so with stats disabled the result is
        // STATS_DISABLE even when offline, and neither failure branch contacts the server.
        if (!b_4.b_3.d()) {
            response = new com.fm.openinstall.d.a_2(com.fm.openinstall.d.b.c,
                    com.fm.openinstall.model.Error.STATS_DISABLE);
            response.a("AliveStatsEnabled is disable");
        } else if (!com.fm.openinstall.a_2.e(b_4.h)) {
            response = new com.fm.openinstall.d.a_2(com.fm.openinstall.d.b.b,
                    com.fm.openinstall.model.Error.NETWORK_NULL);
            response.a("network unavailable");
        } else {
            response = com.fm.openinstall.a_2.a(d.access$3200(b_4, "stats/alive"), d.access$3300(b_4, b_4.h), a);
            d.access$3700(b_4, response.e());
            // Only a response whose code is d.b.a runs b_4.d.e() and stores the current time; any
            // other code leaves FM_last_time unchanged, and apply() writes the preference
            // asynchronously.
            if (response.a() == com.fm.openinstall.d.b.a) {
                b_4.d.e();
                // 记录最近一次上报成功的时间
                b_4.h.getSharedPreferences("FM_config", Context.MODE_PRIVATE).edit()
                        .putLong("FM_last_time", System.currentTimeMillis()).apply();
            }
        }
        return response;
    }

}
