/*
 * Holds static WeChat SDK state that other methods share. wxInit must run first, with a
 * MainActivity as the context, because login and the callbacks read api, _context and
 * _mainActivity. wxLoginImpl sends an auth request. onLoginWX and onShareWX wrap the error code
 * and code into JSON and forward it to Unity through callUnityFunc.
 */
package com.pelrovel.defendprincess.huawei;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class WXUtility {
    public static IWXAPI api =null;
    private static Context _context = null;
    private static MainActivity _mainActivity = null;
    public static void wxInit(Context context)
    {
        Log.d("thirteenwater", "wxInit");
        _context = context;
        // This cast throws ClassCastException unless the context is a MainActivity.
        _mainActivity = (MainActivity)_context;
        api = WXAPIFactory.createWXAPI(_context, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static void PayInit(Context context){
        Log.d("thirteenwater", "wxPayInit");
    }
    public static void wxLoginImpl(){
        // api is still null until wxInit has run, so calling this earlier throws
        // NullPointerException.
        if(!api.isWXAppInstalled()){
            Toast.makeText(_context, "没有检测到微信应用，请安装微信之后再次登录", Toast.LENGTH_SHORT).show();
        }
        else{
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_example_thirteenwater";
            api.sendReq(req);
        }
    }
    public static void onLoginWX(int errCode, String code){
        JSONObject json = new JSONObject();
        try {
            // The error code is sent as a string, so -2 becomes "-2".
            json.put("errCode", Integer.toString(errCode));
            json.put("wxCode", code);
        }catch(Exception ex){}
        _mainActivity.callUnityFunc("onWXLogin", json.toString());
    }
    public static void onShareWX(int errCode, String code){
        JSONObject json = new JSONObject();
        try {
            json.put("errCode", Integer.toString(errCode));
            json.put("wxCode", code);
        } catch(Exception ex)
        {
            ex.printStackTrace();
            Log.d("thirteenwater", "resp ___onWXShareError");
        }
        Log.d("thirteenwater", "resp .... = "+json.toString());
        _mainActivity.callUnityFunc("onWXShare", json.toString());
    }

    /**
     * Cuts the last three digits off the millisecond clock to give whole seconds, for example
     * "1234567890123" becomes "1234567890". It returns an empty string if there are three or fewer
     * digits.
     */
    public static String getSecondTimestamp() {
        Date date = new Date();
        String timestamp = String.valueOf(date.getTime());
        int length = timestamp.length();
        if (length > 3) {
            return timestamp.substring(0, length - 3);
        } else {
            return "";
        }
    }
}
