/*
 * Tests the client's reports against an OpenInstallServer started once for the class. Tests that
 * rebuild the server restore one built with true, true for later tests. waitFor runs the main
 * looper until a condition holds, which lets queued client work and posted callbacks proceed.
 */
package com.fm.openinstall.b;

import static com.pelrovel.defendprincess.huawei.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.Error;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubs.OpenInstallServer;

@RunWith(RobolectricTestRunner.class)
public class StatsReportTest {
    private static OpenInstallServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new OpenInstallServer(true, true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aNewInstallRegistersAndEachStartReportsAlive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test expects FM_last_time to be stored and at least one register report to have
        // reached the server.
        waitFor(() -> app.getSharedPreferences("FM_config", 0).contains("FM_last_time"));
        assertTrue(server.registerReports.get() >= 1);
        int registers = server.registerReports.get();
        int alives = server.aliveReports.get();
        // With FM_last_time present, the constructor queues only i, so one more alive report and
        // no new register report are expected.
        OpenInstall.init(app);
        waitFor(() -> server.aliveReports.get() == alives + 1);
        assertEquals(registers, server.registerReports.get());
    }

    @Test
    public void aReportThatTheServerTurnedOffIsNotSent() throws Exception {
        // The server is a static shared by the class, so it is swapped here and restored in
        // finally.
        server.stop();
        server = new OpenInstallServer(false, false);
        try {
            d client = new d(RuntimeEnvironment.getApplication());
            // A server built with false, false is expected to switch both stats off through the
            // new client's own queued reports; the test waits until both read false.
            waitFor(() -> !client.b_3.d() && !client.b_3.f());
            // Calling a(long) directly runs the report on the test thread with a fresh queue; the
            // test expects status c with STATS_DISABLE.
            com.fm.openinstall.d.a_2 alive = new i(client, new k(), "{}").a(30000L);
            assertSame(com.fm.openinstall.d.b.c, alive.a());
            assertSame(Error.STATS_DISABLE, alive.b());
            assertSame(Error.STATS_DISABLE, new j(client, new k()).a(30000L).b());
        } finally {
            server.stop();
            server = new OpenInstallServer(true, true);
        }
    }

    @Test
    public void offlineReportsGiveNetworkNull() {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network, a_2.e is false; the test expects both reports to fail with
        // status b and NETWORK_NULL.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        d client = new d(app);
        com.fm.openinstall.d.a_2 register = new j(client, new k()).a(30000L);
        assertSame(com.fm.openinstall.d.b.b, register.a());
        assertSame(Error.NETWORK_NULL, register.b());
        assertSame(Error.NETWORK_NULL, new i(client, new k(), "{}").a(30000L).b());
    }

    @Test
    public void anUnreachableServerGivesTheInstallListenerAnError() throws Exception {
        // With the server stopped, the connection fails, the helper returns REQUEST_FAIL and e
        // yields null data; the listener is posted to the main thread, which waitFor's looper
        // idling lets run.
        server.stop();
        try {
            AtomicReference<Error> error = new AtomicReference<Error>();
            OpenInstall.getInstall((appData, e) -> {
                assertNull(appData);
                error.set(e);
            });
            waitFor(() -> error.get() != null);
            assertSame(Error.REQUEST_FAIL, error.get());
        } finally {
            // The server was already stopped above, so finally only starts a fresh one.
            server = new OpenInstallServer(true, true);
        }
    }
}
