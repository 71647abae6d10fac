/*
 * Sends the register-stats report for the client held in a, as a task on the queue k. It follows
 * the same steps as the alive report: a response from d.access$3100 short-circuits, then the
 * register-stats switch and the network are checked in that order.
 */
package com.fm.openinstall.b;

import java.util.Map;

final class j extends m {

    private d a;

    j(d client, k queue) {
        super(queue, 30 * 1000L);
        this.a = client;
    }

    @Override
    public final com.fm.openinstall.d.a_2 a(long delay) {
        com.fm.openinstall.d.a_2 cache = d.access$3100(a, delay);
        if (cache != null) {
            return cache;
        }

        com.fm.openinstall.d.a_2 response;
        if (!a.b_3.f()) {
            response = new com.fm.openinstall.d.a_2(com.fm.openinstall.d.b.c,
                    com.fm.openinstall.model.Error.STATS_DISABLE);
            response.a("RegisterStatsEnabled is disable");
        } else if (!com.fm.openinstall.a_2.e(a.h)) {
            response = new com.fm.openinstall.d.a_2(com.fm.openinstall.d.b.b,
                    com.fm.openinstall.model.Error.NETWORK_NULL);
            response.a("network unavailable");
        } else {
            // The body is a null Map, and unlike the alive report no response code triggers any
            // extra client state change or stored timestamp.
            response = com.fm.openinstall.a_2.a(d.access$3200(a, "stats/register"), d.access$3300(a, a.h),
                    (Map) null);
            d.access$3700(a, response.e());
        }
        return response;
    }
}
