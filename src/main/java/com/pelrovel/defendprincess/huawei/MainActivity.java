/*
 * Bridges a Unity game to Huawei HMS (login, payment, order check, player info), OpenInstall
 * wake-up data and WeChat sharing. Unity calls the public methods by name, and results go back
 * through callUnityFunc as JSON strings to methods such as onSDKLogin, onPayResult, onCheckResult
 * and OnGetShareParam. Nothing reaches Unity until setUnityGameObjectName has stored a target
 * object, so share parameters available at startup are sent again at that point. A room id taken
 * from a launch or new intent URI is kept in RoomID until Unity reads or clears it. Bitmaps for
 * WeChat are shrunk and JPEG-compressed by the two bmpToByteArray helpers.
 */
package com.pelrovel.defendprincess.huawei;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.torvilia.unityplugin.PhotoPicker;
import com.torvilia.unityplugin.SystemUtilsOperation;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity extends com.unity3d.player.UnityPlayerActivity {
    /**
     * Static so that the static cancelWaiting can reach it; it holds only the most recently
     * created dialog.
     */
    static ProgressDialog _progress = null;
    private String _gameObjectName = null;  //Unity对象名字
    /**
     * Zero means no room id; it is set from a URI query of the form roomid=N and reset by
     * clearRoomID.
     */
    private int RoomID = 0;
    public String wxAppId = ""; //微信appid
    public String wxPartner = "";   //商户id
    /**
     * Receives OpenInstall wake-up data from onCreate and onNewIntent and forwards it to Unity's
     * OnGetShareParam with errCode "0", bindData and channelCode; any JSON exception is swallowed,
     * so Unity simply gets nothing.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            String channelCode = appData.getChannel();  //获取渠道数据
            String bindData = appData.getData();    //获取绑定数据
            JSONObject shareParam = new JSONObject();
            try {
                shareParam.put( "errCode","0" );
                shareParam.put( "bindData",bindData );
                shareParam.put( "channelCode", channelCode );
                Log.d ( "onWakeUp OpenInstall","bindData : bindData = " + bindData);
                callUnityFunc("OnGetShareParam",shareParam.toString());
            } catch (Exception e) {

            }
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
        }
    };

    /**
     * 界面切到前台时需要执行的操作
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The HMS game floating window is shown while the activity is visible and hidden again in
        // onPause.
        HMSAgent.Game.showFloatWindow(this);
    }

    /**
     * 界面切到后台时需要执行的操作
     */
    @Override
    protected void onPause() {
        super.onPause();
        HMSAgent.Game.hideFloatWindow(this);
    }

    public void huawei_connect() {

    }
    public void huawei_Login(){
        // Requests an HMS game login; the handler reports to Unity's onSDKLogin with player JSON
        // on success and an empty string otherwise.
        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onResult(int retCode, GameUserData gameUserData) {
                if (retCode == 0
                        && gameUserData != null) {
                    Log.d("unity", "game login: onResult: retCode=" + retCode + "  user=" + gameUserData.getDisplayName() + "|"
                            + gameUserData.getPlayerId() + "|" + gameUserData.getIsAuth() + "|" + gameUserData.getPlayerLevel());

                    // Only an authenticated user (isAuth equal to 1) yields the full payload of
                    // player id, display name, auth sign, level and timestamp; an unauthenticated
                    // success is treated like a failure.
                    if(gameUserData.getIsAuth().intValue() == 1){
                        JSONObject shareParam = new JSONObject();
                        try {
                            shareParam.put( "errCode","0" );
                            shareParam.put( "sdkCode",gameUserData.getPlayerId() );
                            shareParam.put( "userName", gameUserData.getDisplayName());
                            shareParam.put( "authToken", gameUserData.getGameAuthSign());
                            shareParam.put( "playerLevel", gameUserData.getPlayerLevel());
                            shareParam.put( "ts", gameUserData.getTs());
                            callUnityFunc("onSDKLogin",shareParam.toString());
                        } catch (Exception e) {
                            Log.i("thirteenwater", "################## onVivoAccountLogin Exception e :" + e);
                        }
                    }
                    else{
                        // An empty string is the failure signal Unity receives for both the
                        // unauthenticated and the failed case.
                        callUnityFunc("onSDKLogin","");
                    }
                } else {
                    callUnityFunc("onSDKLogin","");
                }
            }

            // When the account changes, login is simply started again with a new handler.
            @Override
            public void onChange() {
                Log.d("unity", "game login: login changed!");
                huawei_Login();
            }
        }, 1);

        // Unity receives an empty onSDKLogin as soon as the request is issued, before the handler
        // reports.
        callUnityFunc("onSDKLogin","");
    }
    /**
     * Queries HMS for the details of an earlier order and reports to Unity's onCheckResult as JSON
     * with orderNum and retCode.
     */
    public void huawei_checkOrder(String reqId,String timeStr,String SignStr){
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setRequestId(reqId);
        orderRequest.setTime(timeStr);
        orderRequest.setKeyType("1");
        orderRequest.setMerchantId("YOUR_HUAWEI_MERCHANT_ID"); // TODO  修改为开发者自己的
        //订单验证使用的签名串
        orderRequest.sign= SignStr;
        HMSAgent.Pay.getOrderDetail(orderRequest, new GetOrderHandler() {
            @Override
            public void onResult(int retCode, OrderResult checkPayResult) {
                // Nothing is sent when the result is null or its own return code differs from
                // retCode.
                if (checkPayResult == null) {
                    //失败
                } else {
                    //成功
                    if (checkPayResult.getReturnCode() == retCode) {
                        JSONObject shareParam = new JSONObject();
                        // Zero and any code not listed below are reported; 30012, 30013 and 30002
                        // are dropped silently.
                        if (retCode == 0) {
                            try {
                                shareParam.put( "orderNum",checkPayResult.getOrderID() );
                                shareParam.put( "retCode", retCode);
                                callUnityFunc("onCheckResult",shareParam.toString());
                                Log.i("thirteenwater", "################## PayResult resultMsg:"+retCode);
                            } catch (Exception e) {
                                Log.i("thirteenwater", "################## PayResult Exception:" + e);
                            }
                        } else if (retCode == 30012) {
                            //不通知Unity
                        } else if (retCode == 30013) {
                            //不通知Unity
                        } else if (retCode == 30002) {
                            //不通知Unity
                        } else if (retCode == 30005) {
                            // 30005 repeats the whole query with the same arguments, with no retry
                            // limit.
                            huawei_checkOrder(reqId,timeStr,SignStr);
                        } else {
                            try {
                                shareParam.put( "orderNum",checkPayResult.getOrderID() );
                                shareParam.put( "retCode", retCode);
                                callUnityFunc("onCheckResult",shareParam.toString());
                                Log.i("thirteenwater", "################## PayResult resultMsg:"+retCode);
                            } catch (Exception e) {
                                Log.i("thirteenwater", "################## PayResult Exception:" + e);
                            }
                        }
                    }
                }
            }
        });

    }
    /**
     * Stores player info in HMS: area takes regionId, rank takes roleLevel, role takes roleName
     * and sociaty takes regionName; the result is only logged.
     */
    public void huawei_report(String roleID, String roleLevel, String roleName,String regionId,String regionName){
        GamePlayerInfo gplInfo = new GamePlayerInfo();
        gplInfo.area = regionId;
        gplInfo.rank = roleLevel;
        gplInfo.role = roleName;
        gplInfo.sociaty = regionName;
        HMSAgent.Game.savePlayerInfo(gplInfo, new SaveInfoHandler() {
            @Override
            public void onResult(int rst) {
                Log.d("unity", "game savePlayerInfo: onResult=" + rst);
            }
        });
    }
    /**
     * Starts an HMS payment; the caller's extrasParams is used as the request signature, and the
     * outcome goes to Unity's onPayResult.
     */
    @SuppressLint("DefaultLocale")
    public void huawei_pay(String goodsID,
                           String goodsName,
                           String goodsDesc,
                           String quantifier,
                           String cpOrderID,
                           String callbackUrl,
                           String extrasParams,
                           String price,
                           String amount,
                           String count,
                           String serverName,
                           String serverID,
                           String gameRoleName,
                           String gameRoleID,
                           String gameRoleBalance,
                           String vipLevel,
                           String gameRoleLevel,
                           String partyName){
        // The amount is written with two decimals, so "6" becomes "6.00"; a non-numeric amount
        // throws here before any request is built.
        String famount =  String.format("%.2f",Float.parseFloat(amount));
        PayReq payReq = new PayReq();
        payReq.productName = goodsName;
        payReq.productDesc = goodsDesc;
        payReq.applicationID = "YOUR_HUAWEI_APP_ID";   // TODO 改为开发者自己的
        payReq.requestId = cpOrderID;
        payReq.amount = famount;
        payReq.merchantId = "YOUR_HUAWEI_MERCHANT_ID"; // TODO 改为开发者自己的
        payReq.serviceCatalog = "X6";
        payReq.merchantName = serverName;
        payReq.sdkChannel = 3;
        payReq.currency = "CNY";
        payReq.country = "CN";
        payReq.url = callbackUrl;
        payReq.urlVer = "2";
        payReq.extReserved = "";
        payReq.sign = extrasParams;
        HMSAgent.Pay.pay(payReq, new PayHandler() {
            @Override
            public void onResult(int retCode, PayResultInfo payInfo) {
                JSONObject shareParam = new JSONObject();
                // A null result or a non-zero code is a failure; with no result object, orderNum
                // is "0" and resultMsg is a fixed text.
                if (payInfo == null || retCode != 0) {
                    try {
                        shareParam.put( "retCode", retCode);
                        if(payInfo != null) {
                            shareParam.put( "orderNum",payInfo.getOrderID() );
                            shareParam.put( "resultMsg",payInfo.getErrMsg() );
                        }else{
                            shareParam.put( "orderNum","0");
                            shareParam.put( "resultMsg","payinfo为空" );
                        }
                        callUnityFunc("onPayResult",shareParam.toString());
                        Log.i("thirteenwater", "################## PayResult resultMsg:"+retCode);
                    } catch (Exception e) {
                        Log.i("thirteenwater", "################## PayResult Exception:" + e);
                    }
                } else {
                    try {
                        shareParam.put( "orderNum",payInfo.getOrderID() );
                        shareParam.put( "retCode", retCode);
                        shareParam.put( "resultMsg",payInfo.getErrMsg() );
                        callUnityFunc("onPayResult",shareParam.toString());
                        Log.i("thirteenwater", "################## PayResult resultMsg:"+retCode);
                    } catch (Exception e) {
                        Log.i("thirteenwater", "################## PayResult Exception:" + e);
                    }
                }
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Usually lost, since no Unity object is set yet at this point; setUnityGameObjectName
        // sends the same data again.
        if(GameApplication.json != null){
            callUnityFunc("OnGetShareParam",GameApplication.json.toString());
        }
        WXUtility.wxInit(this);
        // Wake-up data from the launch intent is handled the same way as from later intents in
        // onNewIntent.
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        System.out.println("MainActivity------->onCreate:");
        System.out.println("scheme:" + scheme);
        if (uri != null) {
            String queryString = uri.getQuery();

            // Seven characters is the length of "roomid=", so shorter queries cannot hold a value.
            if (null != queryString && queryString.length() >= 7) {
                String[] values = queryString.split("=");
                Log.i("thirteenwater","values.length:"+values.length);
                // Only a query with exactly one "=" and key roomid counts: "roomid=123" gives 123,
                // while "roomid=12&x=1" splits into three parts and is ignored.
                if (2 == values.length && values[0].equals("roomid")) {
                    try {
                        Log.i("thirteenwater","roomID:"+values[1]);
                        // A non-numeric value throws, is printed, and leaves RoomID unchanged.
                        RoomID = Integer.parseInt(values[1]);
                    }
                    catch (NumberFormatException e) {
                        System.out.println(e);
                    }
                }

            }
            Log.i("thirteenwater", "RoomID:" + RoomID);
            Log.i("thirteenwater", "queryString:" + queryString);
        }

        // An update check runs once the HMS connection has finished, whatever its result code.
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Log.d("unity", "connect end:" + rst);
                HMSAgent.checkUpdate(MainActivity.this, new CheckUpdateHandler() {
                    @Override
                    public void onResult(int rst) {
                        Log.d("unity", "check app update end:" + rst);
                    }
                });
            }
        });
        // A second update check is started at once, without waiting for the connection.
        HMSAgent.checkUpdate(this, new CheckUpdateHandler() {
            @Override
            public void onResult(int rst) {
                 Log.d("unity", "check app update end222:" + rst);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the adapter reference once the activity is destroyed; onNewIntent would pass
        // null after this.
        wakeUpAdapter = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult( requestCode, resultCode, data );

        // Only request codes 1 to 3 are forwarded to the photo picker plugin; other results are
        // ignored here.
        if( requestCode == 1 || requestCode == 2 || requestCode == 3 )
        {
            PhotoPicker.onPickedResult( requestCode, resultCode, data );
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same URI rule as in onCreate; a valid roomid replaces any RoomID not yet cleared.
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        System.out.println("MainActivity------->onNewIntent:");
        System.out.println("scheme:" + scheme);
        if (uri != null) {
            String queryString = uri.getQuery();
            if (null != queryString && queryString.length() >= 7) {
                String[] values = queryString.split("=");
                if (2 == values.length && values[0].equals("roomid")) {
                    try {
                        Log.i("thirteenwater","roomID:"+values[1]);
                        RoomID = Integer.parseInt(values[1]);
                    }
                    catch (NumberFormatException e) {
                        System.out.println(e);
                    }
                }
            }
            Log.i("thirteenwater", "queryString:" + queryString);
        }
    }
    //显示Toast信息
    public void showToast(String content)
    {
        Toast.makeText(this , content, Toast.LENGTH_SHORT).show();
    }
    //用于Java主动调用Unity端对象的方法
    public void callUnityFunc(String functionName, String content)
    {
        // Every message to Unity goes through here and is dropped, with a log line, while no
        // target object name is set.
        if( !TextUtils.isEmpty(_gameObjectName) )
        {
            UnityPlayer.UnitySendMessage( _gameObjectName, functionName, content );
        }else{
            Log.i( "thirteenwater", "Unity对象为空  错误代码：1" );
        }
    }
    //用于向Java层设置Unity对象识别符
    public void setUnityGameObjectName(String goName)
    {
        // Once the target is known, share parameters kept by GameApplication are sent again,
        // because the send in onCreate happened before any target existed.
        _gameObjectName = goName;
        if(GameApplication.json != null){
            callUnityFunc("OnGetShareParam",GameApplication.json.toString());
        }
    }

    public void startWating( String content )
    {
        // Each call creates a new dialog and replaces the static reference, so cancelWaiting
        // dismisses only the latest one.
        _progress = new ProgressDialog(this);
        if( !TextUtils.isEmpty(content) )
        {
            _progress.setMessage( content );
        }

        _progress.show();
    }
    public static void cancelWaiting()
    {
        // Safe to call before any dialog exists; the reference is kept after dismissing.
        if( _progress != null )
        {
            _progress.dismiss();
        }
    }
    public void GetTaiJiDunIPAndPort(String host, int port, int times, String param)
    {

    }
    public void InitPaySdk( String AppId, String PartnerId )
    {
        // The WeChat app id and partner id are stored before WXUtility.PayInit is called with this
        // activity.
        wxAppId = AppId;
        wxPartner = PartnerId;
        WXUtility.PayInit( this );
    }
    //微信登录
    public void requestWXLogin( )
    {
        // The waiting dialog stays up until cancelWaiting is called.
        startWating("微信登录中 ...");
        WXUtility.wxLoginImpl( );
    }
    ArrayList<File> files = new ArrayList<File>();
    /**
     * Wraps the path without checking that the file exists.
     */
    public static final File GetFileFromLocal( String root )
    {
        return new File(root);
    }
    /**
     * Shared buffer for the six image paths of ShareMutilPic.
     */
    String[] stringItem = new String[6];
    public void ShareMutilPic( final int flag, final String desc, String img1, String img2, String img3, String img4, String img5, String img6 )
    {
        // With WeChat not installed, only a toast is shown and nothing is shared.
        if (!WXUtility.api.isWXAppInstalled()) {
            Toast.makeText( this, "您还没有安装微信", Toast.LENGTH_SHORT ).show( );
            return;
        }
        stringItem[0] = img1;
        stringItem[1] = img2;
        stringItem[2] = img3;
        stringItem[3] = img4;
        stringItem[4] = img5;
        stringItem[5] = img6;
        // The clone gives the worker thread its own copy of the paths, so a later call refilling
        // stringItem cannot change an upload already in progress.
        final String[] paths = stringItem.clone();

        // Files are gathered and the WeChat share screen started on a new thread; any exception is
        // printed and the share skipped.
        new Thread( new Runnable( )
        {
            @Override
            public void run()
            {
                ArrayList<File> files = new ArrayList<File>();
                try
                {
                    //添加多张图片的路径
                    for (int i = 0; i < paths.length; i++)
                    {
                        // Empty strings mark unused slots, so passing two paths and four empty
                        // strings shares two images.
                        if( paths[i].isEmpty() )
                        {
                            continue;
                        }
                        File file = GetFileFromLocal( paths[i] );
                        files.add( file );
                    }
                    //微信分享使用Intent

                    Intent intent = new Intent();
                    ComponentName comp;
                    // Flag 0 opens the chat share screen; any other value opens the timeline
                    // screen and adds desc as the Kdescription extra.
                    if( flag == 0 )
                    {
                        comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");
                    }else{
                        comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI");
                        intent.putExtra( "Kdescription", desc );
                    }
                    intent.setComponent(comp);

                    //设置多张图片
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("image/*");

                    //多张图片
                    ArrayList<Uri> imageUris = new ArrayList<Uri>();
                    for (File f : files) {
                        imageUris.add(Uri.fromFile(f));
                    }
                    // All images go in one ACTION_SEND_MULTIPLE intent as file URIs under
                    // EXTRA_STREAM.
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } ).start( );
    }
    //path:要分享的原图片路径,isToFriend:是否分享到朋友圈, width:缩略图的宽, height:缩略图的高, needImageSize:缩略图数据的KB上限
    //功能描述:分享图片
    public void SharePictrue( String path, boolean isToFriend, int width,int height,int needImageSize) {

        // Shares one image file through the WeChat SDK: the full bitmap is the message, and a
        // scaled, compressed copy is the thumbnail.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail is made before the source is recycled, since WXImageObject has already
        // received the source bitmap.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, width, height, true);
        bmp.recycle();

        // Quality goes down by one from 100 until the thumbnail is at most needImageSize KB or
        // quality drops below 0; with a limit of 32, a 45 KB result at 100 keeps looping.
        int imageSize = Integer.MAX_VALUE;
        int quality = 100;
        while( imageSize > needImageSize && quality >= 0 )
        {
            // needRecycle is false because the same thumbnail is compressed again on each pass and
            // recycled once after the loop.
            msg.thumbData = bmpToByteArray(thumbBmp, false, quality );
            // Integer division rounds down, so 32767 bytes counts as 31 KB and already meets a
            // limit of 31.
            imageSize = msg.thumbData.length / 1024;
            quality --;
        }
        thumbBmp.recycle();



        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // true posts to the WeChat timeline; false sends to a chat session.
        req.scene = isToFriend? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WXUtility.api.sendReq(req);
    }
    public void ShareWebPage( String url, String title, String description, String iconUrl, boolean isToFriend )
    {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // The thumbnail is always the app's launcher icon, not an image from the page.
        int iconRes = SystemUtilsOperation.getResId("ic_launcher", "drawable");
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), iconRes);

        // The icon is compressed to at most 30 KB where the quality steps allow it.
        msg.thumbData = bmpToByteArray(thumb,30);
        Log.i( "thirteenwater", "Unity thumbData.length = "+msg.thumbData.length );

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isToFriend?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
        Log.i( "thirteenwater", "Unity sendReq " );
        // Requests that fail the SDK's own argument check are logged and not sent.
        if( req.checkArgs() )
        {
            WXUtility.api.sendReq(req);
        }else{
            Log.i( "thirteenwater", "Unity sendReq fail" );
        }

    }
    public static byte[] bmpToByteArray(final Bitmap bmp,final int needImageSize_kb)
    {
        // The limit is in KB; 30 becomes 30720 bytes.
        int needImageSize_byte = needImageSize_kb * 1024;
        int quality = 91;
        int width = bmp.getWidth(), height = bmp.getHeight();
        float ratio = (float)width/height;
        // Images taller than 180 pixels are scaled to height 180 keeping the aspect ratio: 400x600
        // has ratio 0.667 and becomes 120x180.
        if( height > 180 )
        {
            height = 180;
            width = (int)(180*ratio);
        }
        Bitmap localBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);
        localCanvas.drawBitmap(bmp, null, new Rect(0, 0, width, height), null);
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        // The first attempt uses quality 100; the loop below runs only if that is still too large.
        localBitmap.compress( Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream );

        // Each pass recompresses from scratch at 91, 81, 71 and so on down to 1; if even quality 1
        // is too large, that last result is returned anyway.
        while( localByteArrayOutputStream.toByteArray().length > needImageSize_byte && quality > 0 )
        {
            localByteArrayOutputStream.reset();
            localBitmap.compress( Bitmap.CompressFormat.JPEG, quality, localByteArrayOutputStream );
            quality -= 10;
        }
        // The logged quality is one step below the one last used, because it is decreased after
        // each pass.
        Log.i( "thirteenwater", "bmpToByteArray-----> quality:" + quality );


        byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
        try {
            localByteArrayOutputStream.close();
        } catch (Exception e) {
        }
        return arrayOfByte;
    }
    /**
     * Copies the top-left square whose side is the smaller of width and height. For example,
     * 200x300 gives a 200x200 square from the top. The copy is encoded as JPEG at the given
     * quality. If needRecycle is true, the source is recycled right after drawing, so callers must
     * not reuse it.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle, final int quality)
    {
        int width,height;
        if (bmp.getHeight() > bmp.getWidth())
        {
            width = bmp.getWidth();
            height = bmp.getWidth();
        } else {
            width = bmp.getHeight();
            height = bmp.getHeight();
        }

        Bitmap localBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);

        // The loop returns in its first pass, since closing a ByteArrayOutputStream does not
        // throw.
        while (true)
        {
            localCanvas.drawBitmap(bmp, new Rect(0, 0, width, height),
                    new Rect(0, 0, width, height), null);
            if (needRecycle)
                bmp.recycle();
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            localBitmap.compress(Bitmap.CompressFormat.JPEG, quality,
                    localByteArrayOutputStream);
            // The temporary square bitmap is recycled once its JPEG bytes are written.
            localBitmap.recycle();
            byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
            try {
                localByteArrayOutputStream.close();
                return arrayOfByte;
            } catch (Exception e) {
            }
            width = bmp.getHeight();
            height = bmp.getHeight();
        }
    }
    /**
     * Makes a transaction id from the type followed by the current time in milliseconds, such as
     * "img" then the millisecond count; a null type gives just the time.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Returns 0 when no room id has been parsed or after clearRoomID.
     */
    public int getRoomID()
    {
        return RoomID;
    }
    /**
     * Resets to 0, so the same room id is not picked up twice.
     */
    public void clearRoomID()
    {
        RoomID = 0;
    }
}
