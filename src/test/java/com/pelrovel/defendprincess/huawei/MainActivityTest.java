/*
 * Tests the activity's bridge from Unity to HMSAgent and back: each test launches MainActivity,
 * calls a method as Unity would, runs the main looper and reads what was sent to the GameRoot
 * receiver. HMSAgent's static fields hold state such as the current player and the queued pay
 * answers, so the login test clears the player at its start and end.
 */
package com.pelrovel.defendprincess.huawei;

import static com.pelrovel.defendprincess.huawei.AppRun.launch;
import static com.pelrovel.defendprincess.huawei.AppRun.sent;
import static com.pelrovel.defendprincess.huawei.AppRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Intent link(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("gameroom://open?" + query));
    }

    @Test
    public void aRoomLinkKeepsItsRoomIdUntilCleared() {
        // A launch with a room link is expected to take the room id from the launch intent.
        ActivityController<MainActivity> controller = launch("gameroom://open?roomid=1234");
        MainActivity activity = controller.get();
        assertEquals(1234, activity.getRoomID());
        // Ids that are not whole numbers, links with extra params and links without roomid are all
        // expected to leave 1234 in place.
        controller.newIntent(link("roomid=abc"));
        controller.newIntent(link("roomid=12&x=1"));
        controller.newIntent(link("room=99"));
        assertEquals(1234, activity.getRoomID());
        controller.newIntent(link("roomid=77"));
        assertEquals(77, activity.getRoomID());
        // Clearing is expected to reset the id to 0.
        activity.clearRoomID();
        assertEquals(0, activity.getRoomID());
    }

    @Test
    public void loginAnswersUnityAtOnceThenWithThePlayer() throws Exception {
        // The player is static state, cleared so that an earlier test cannot leave a signed-in
        // player behind.
        HMSAgent.Game.player = null;
        MainActivity activity = started();
        activity.huawei_Login();
        // One empty answer is expected at once, and a second only after the main looper runs.
        assertEquals(Arrays.asList(""), sent("onSDKLogin"));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("", ""), sent("onSDKLogin"));

        GameUserData user = new GameUserData();
        user.setPlayerId("p1");
        user.setDisplayName("Ann");
        user.setIsAuth(0);
        user.setPlayerLevel(3);
        // An unauthenticated player is expected to produce two more empty answers.
        HMSAgent.Game.changePlayer(user);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("", "", "", ""), sent("onSDKLogin"));

        user.setIsAuth(1);
        user.setGameAuthSign("sign");
        user.setTs("42");
        // Once authenticated with a sign and ts, the sixth message is expected to be the player
        // JSON, with errCode "0" and the player's fields.
        HMSAgent.Game.changePlayer(user);
        ShadowLooper.idleMainLooper();
        assertEquals(6, sent("onSDKLogin").size());
        JSONObject login = new JSONObject(sent("onSDKLogin").get(5));
        assertEquals("0", login.getString("errCode"));
        assertEquals("p1", login.getString("sdkCode"));
        assertEquals("Ann", login.getString("userName"));
        assertEquals("sign", login.getString("authToken"));
        assertEquals(3, login.getInt("playerLevel"));
        assertEquals("42", login.getString("ts"));
        // Reset so that later tests start with no player.
        HMSAgent.Game.player = null;
    }

    private static void pay(MainActivity activity, String amount) {
        // Arguments are passed in the method's order; only the amount varies between calls.
        activity.huawei_pay("g1", "Gems", "100 gems", "pack", "order1", "http://cb", "signed", "9.5", amount,
                "1", "S1", "1", "Ann", "r1", "0", "0", "1", "Guild");
    }

    @Test
    public void payAnswersUnityWithTheResult() throws Exception {
        MainActivity activity = started();
        pay(activity, "9.5");
        // The amount is expected to be formatted with two decimals, so 9.5 becomes 9.50.
        assertEquals("9.50", HMSAgent.Pay.lastPayReq.amount);
        assertEquals("order1", HMSAgent.Pay.lastPayReq.requestId);
        assertEquals("signed", HMSAgent.Pay.lastPayReq.sign);
        ShadowLooper.idleMainLooper();
        // With no answer queued, the result is expected to reach Unity as NOT_DONE, with order
        // number 0 and that Chinese message.
        JSONObject unpaid = new JSONObject(sent("onPayResult").get(0));
        assertEquals(HMSAgent.NOT_DONE, unpaid.getInt("retCode"));
        assertEquals("0", unpaid.getString("orderNum"));
        assertEquals("payinfo为空", unpaid.getString("resultMsg"));

        PayResultInfo info = new PayResultInfo();
        info.setOrderID("hw1");
        info.setErrMsg("success");
        // Queued answers are consumed in order: the first pay gets code 0 and the second 30000,
        // both with order hw1.
        HMSAgent.Pay.answerNextPay(0, info);
        HMSAgent.Pay.answerNextPay(30000, info);
        pay(activity, "10");
        pay(activity, "10");
        ShadowLooper.idleMainLooper();
        JSONObject paid = new JSONObject(sent("onPayResult").get(1));
        assertEquals(0, paid.getInt("retCode"));
        assertEquals("hw1", paid.getString("orderNum"));
        assertEquals("success", paid.getString("resultMsg"));
        JSONObject failed = new JSONObject(sent("onPayResult").get(2));
        assertEquals(30000, failed.getInt("retCode"));
        assertEquals("hw1", failed.getString("orderNum"));

        try {
            // An amount that is not a number is expected to throw NumberFormatException out of
            // huawei_pay and to send no result, so the count stays at 3.
            pay(activity, "ten");
            fail();
        } catch (NumberFormatException expected) {
            assertEquals(3, sent("onPayResult").size());
        }
    }

    private static OrderResult order(int returnCode) {
        OrderResult result = new OrderResult();
        result.setReturnCode(returnCode);
        result.setOrderID("o1");
        return result;
    }

    @Test
    public void anOrderCheckReportsOnlyItsFinalCode() throws Exception {
        MainActivity activity = started();
        // A 30012 answer is expected to send no check result at all.
        HMSAgent.Pay.answerNextOrder(30012, order(30012));
        activity.huawei_checkOrder("req1", "20260101", "sig");
        ShadowLooper.idleMainLooper();
        assertTrue(sent("onCheckResult").isEmpty());

        HMSAgent.Pay.answerNextOrder(30005, order(30005));
        // With 30005 queued before 0, a single check is expected to send one result, carrying code
        // 0.
        HMSAgent.Pay.answerNextOrder(0, order(0));
        activity.huawei_checkOrder("req1", "20260101", "sig");
        ShadowLooper.idleMainLooper();
        JSONObject paid = new JSONObject(sent("onCheckResult").get(0));
        assertEquals("o1", paid.getString("orderNum"));
        assertEquals(0, paid.getInt("retCode"));

        // Any other code, here 30099, is expected to be sent as it is.
        HMSAgent.Pay.answerNextOrder(30099, order(30099));
        activity.huawei_checkOrder("req1", "20260101", "sig");
        ShadowLooper.idleMainLooper();
        assertEquals(30099, new JSONObject(sent("onCheckResult").get(1)).getInt("retCode"));
    }

    @Test
    public void playerInfoIsSavedThroughHms() {
        // Argument order matters: the fourth argument is expected as area, the second as rank, the
        // third as role and the fifth as sociaty.
        started().huawei_report("role1", "12", "Knight", "r9", "North");
        GamePlayerInfo info = HMSAgent.Game.savedPlayerInfo;
        assertEquals("r9", info.area);
        assertEquals("12", info.rank);
        assertEquals("Knight", info.role);
        assertEquals("North", info.sociaty);
    }

    @Test
    public void theFloatWindowShowsOnlyInTheForeground() {
        // The float window is expected to show after resume and to hide on pause.
        ActivityController<MainActivity> controller = launch(null);
        assertTrue(HMSAgent.Game.floatWindowShown);
        controller.pause();
        assertFalse(HMSAgent.Game.floatWindowShown);
    }

    @Test
    public void waitingDialogAndToastShowTheirText() {
        MainActivity activity = started();
        activity.startWating("wait");
        // The dialog is read through Robolectric's shadows; cancelWaiting is static and is
        // expected to dismiss it.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("wait", ((ShadowProgressDialog) Shadow.extract(dialog)).getMessage());
        MainActivity.cancelWaiting();
        assertFalse(dialog.isShowing());

        activity.showToast("hello");
        // ShadowToast records the latest toast's text, so the test can read it without a visible
        // screen.
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
