/*
 * Exercises MainActivity's WeChat login and sharing under Robolectric. Requests are read back from
 * the intent the app starts toward WeChat's entry activity, and WeChat's answers are replayed
 * through the SDK's MMessageActV2 into the app's WXEntryActivity. Results are checked where they
 * land: Unity messages via AppRun.sent, toasts, dialogs and activities that finish. Until
 * installWeChat is called, the app behaves as on a device without WeChat. The helpers consume the
 * next started intent, so each expects one start per call.
 */
package com.pelrovel.defendprincess.huawei;

import static com.pelrovel.defendprincess.huawei.AppRun.installWeChat;
import static com.pelrovel.defendprincess.huawei.AppRun.sent;
import static com.pelrovel.defendprincess.huawei.AppRun.started;
import static com.pelrovel.defendprincess.huawei.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.pelrovel.defendprincess.huawei.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The request that the app sent to WeChat, read back from the started intent. */
    private Bundle sentToWeChat() {
        // getNextStartedActivity removes the intent from the queue, so a second request in the
        // same test reads its own intent. A null here means nothing was sent, and getComponent
        // would then throw.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", intent.getComponent().getClassName());
        return intent.getExtras();
    }

    /** WeChat's answer, sent as WeChat sends it, reaching the app's WXEntryActivity. */
    private WXEntryActivity answer(BaseResp resp) {
        Bundle bundle = new Bundle();
        // toBundle writes the response fields, its command type among them, in the SDK's bundle
        // format; the token pair is added next to them as in messages from WeChat.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target is the app's own wxapi.WXEntryActivity, the class WeChat answers to. The
        // intent that send starts is then built into a real activity.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // create() runs onCreate, where the entry activity handles the intent; callers then read
        // isFinishing to see that it closed itself.
        return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
    }

    @Test
    public void wxLoginSendsAnAuthRequestOrToastsWithoutWeChat() {
        MainActivity activity = started();
        activity.requestWXLogin();
        // Without WeChat installed, login shows a dialog and a toast, and starts nothing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("没有检测到微信应用，请安装微信之后再次登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        installWeChat();
        activity.requestWXLogin();
        // Rebuilding SendAuth.Req from the extras proves that the request is in the SDK's format;
        // its scope asks for user info.
        SendAuth.Req req = new SendAuth.Req(sentToWeChat());
        assertEquals("snsapi_userinfo", req.scope);
    }

    @Test
    public void weChatsLoginAnswerReachesUnity() {
        MainActivity activity = started();
        // startWating opens the waiting dialog, which a successful login answer must dismiss.
        activity.startWating("wait");
        Dialog waiting = ShadowDialog.getLatestDialog();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "abc";
        WXEntryActivity entry = answer(resp);
        // A new Resp has errCode 0, so code "abc" becomes this JSON for onWXLogin, with errCode
        // written as a string.
        assertEquals(Arrays.asList("{\"errCode\":\"0\",\"wxCode\":\"abc\"}"), sent("onWXLogin"));
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertFalse(waiting.isShowing());
        assertTrue(entry.isFinishing());

        // A cancelled login still finishes the entry activity but sends nothing more, so onWXLogin
        // keeps its single entry.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(answer(resp).isFinishing());
        assertEquals(1, sent("onWXLogin").size());
    }

    @Test
    public void weChatsShareAnswerReachesUnity() {
        started();
        WXEntryActivity entry = answer(new SendMessageToWX.Resp());
        // A share answer has no code, so onWXShare gets wxCode fixed to Wechatshare.
        assertEquals(Arrays.asList("{\"errCode\":\"0\",\"wxCode\":\"Wechatshare\"}"), sent("onWXShare"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aWebPageIsSharedWithTheLauncherIconAsThumbnail() {
        MainActivity activity = started();
        // true in the last argument shares to the timeline and false to a chat. The thumbnail must
        // stay within 30 * 1024 bytes.
        activity.ShareWebPage("https://example.org", "title", "desc", "icon", true);
        SendMessageToWX.Req req = new SendMessageToWX.Req(sentToWeChat());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("https://example.org", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("title", req.message.title);
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 30 * 1024);

        activity.ShareWebPage("https://example.org", "title", "desc", "icon", false);
        assertEquals(SendMessageToWX.Req.WXSceneSession, new SendMessageToWX.Req(sentToWeChat()).scene);
    }

    @Test
    public void aPictureIsSharedAsAnImage() throws Exception {
        File file = new File(app.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The 64 by 48 picture written above goes to a chat (false). Its thumbnail must stay
        // within 32 * 1024 bytes.
        started().SharePictrue(file.getPath(), false, 32, 24, 32);
        SendMessageToWX.Req req = new SendMessageToWX.Req(sentToWeChat());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 32 * 1024);
    }

    @Test
    public void severalPicturesGoToWeChatsShareScreens() throws Exception {
        MainActivity activity = started();
        // The first int chooses the screen: 0 gives the chat screen and 1 the timeline. Empty
        // paths are skipped, so two filled slots out of six give two images.
        activity.ShareMutilPic(0, "desc", "/a.png", "", "/b.png", "", "", "");
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        installWeChat();
        activity.ShareMutilPic(0, "desc", "/a.png", "", "/b.png", "", "", "");
        // The share intent is not started within the call, so the test waits until one is queued;
        // peek leaves it there for the get that follows.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, chat.getAction());
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", chat.getComponent().getClassName());
        ArrayList<Uri> images = chat.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Paths become file uris. The description goes only with the timeline screen, as
        // Kdescription.
        assertEquals(Arrays.asList(Uri.parse("file:///a.png"), Uri.parse("file:///b.png")), images);
        assertFalse(chat.hasExtra("Kdescription"));

        activity.ShareMutilPic(1, "desc", "/a.png", "", "", "", "", "");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent timeline = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", timeline.getComponent().getClassName());
        assertEquals("desc", timeline.getStringExtra("Kdescription"));
    }

    @Test
    public void theTimestampIsInEpochSeconds() {
        // The parsed value is bracketed by two clock reads, so the check holds even when a second
        // boundary passes during the call; a value in milliseconds would exceed the upper bound.
        long before = System.currentTimeMillis() / 1000;
        long seconds = Long.parseLong(WXUtility.getSecondTimestamp());
        assertTrue(before <= seconds && seconds <= System.currentTimeMillis() / 1000);
    }
}
