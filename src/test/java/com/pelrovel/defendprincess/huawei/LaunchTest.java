/*
 * Tests the app's start against an OpenInstallServer. Before any test, the class records a visit
 * with channel c1 and data {"room":7}, so install requests are expected to match it. The tests
 * check the install params kept in GameApplication.json, the SDK setup seen through HMSAgent and
 * WXUtility, and the share params sent to Unity.
 */
package com.pelrovel.defendprincess.huawei;

import static com.pelrovel.defendprincess.huawei.AppRun.launch;
import static com.pelrovel.defendprincess.huawei.AppRun.sent;
import static com.pelrovel.defendprincess.huawei.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.huawei.android.hms.agent.HMSAgent;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;

import stubs.OpenInstallServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private static OpenInstallServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new OpenInstallServer(true, true);
        // Recorded once for the class; the wake-up test records another visit and then records
        // this one again.
        visit("c1", "{\"room\":7}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The web page's call that records a visit on the server. */
    private static void visit(String channel, String data) throws Exception {
        // The data is URI-encoded so its braces and quotes fit in the query; the stream is opened
        // only to send the request and is closed unread.
        new URL("http://127.0.0.1:8780/visit?channel=" + channel + "&data=" + Uri.encode(data)).openStream().close();
    }

    private static void waitForInstallParams() throws InterruptedException {
        // Waits until the kept params name channel c1, so the later asserts read a finished
        // answer.
        waitFor(() -> GameApplication.json != null && "c1".equals(GameApplication.json.optString("channelCode")));
    }

    @Test
    public void launchInitialisesTheSdksAndKeepsTheInstallParams() throws Exception {
        waitForInstallParams();
        assertEquals("{\"room\":7}", GameApplication.json.getString("bindData"));
        assertEquals("0", GameApplication.json.getString("errCode"));
        assertSame(RuntimeEnvironment.getApplication(), HMSAgent.application);
        // One more launch is expected to connect and to add two update checks.
        int checks = HMSAgent.updateChecks;
        launch(null);
        waitFor(() -> HMSAgent.connected && HMSAgent.updateChecks == checks + 2);
        assertNotNull(WXUtility.api);
    }

    @Test
    public void unityGetsTheInstallParamsOnceItRegisters() throws Exception {
        waitForInstallParams();
        MainActivity activity = launch(null).get();
        // Sent before any receiver name is set, so nothing is expected to reach Unity yet.
        activity.callUnityFunc("OnGetShareParam", "early");
        assertTrue(sent("OnGetShareParam").isEmpty());
        activity.setUnityGameObjectName("GameRoot");
        // After the name is set, the held params are expected as the first OnGetShareParam
        // message.
        JSONObject param = new JSONObject(sent("OnGetShareParam").get(0));
        assertEquals("c1", param.getString("channelCode"));
        assertEquals("{\"room\":7}", param.getString("bindData"));
        assertEquals("0", param.getString("errCode"));
    }

    @Test
    public void aWakeUpLinkSendsItsParamsToUnity() throws Exception {
        ActivityController<MainActivity> controller = launch(null);
        controller.get().setUnityGameObjectName("GameRoot");
        // The visit is recorded before the link arrives, so the wake-up request is expected to
        // match channel c2.
        visit("c2", "{\"room\":8}");
        // newIntent delivers the link to the running activity as a new intent.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("gameroom://open?roomid=8")));
        waitFor(() -> sent("OnGetShareParam").stream().anyMatch(p -> p.contains("c2")));
        // The last message is read because earlier ones may carry the c1 install params.
        JSONObject param = new JSONObject(sent("OnGetShareParam").get(sent("OnGetShareParam").size() - 1));
        assertEquals("{\"room\":8}", param.getString("bindData"));
        // Records c1 again, as the class set it up, for the tests that wait for channel c1.
        visit("c1", "{\"room\":7}");
    }
}
