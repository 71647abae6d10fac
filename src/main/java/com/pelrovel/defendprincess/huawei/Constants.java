/*
 * Collects the fixed values for the game's WX and HW payment setup: a log tag, app and merchant
 * identifiers, a random-string length, two SDK request flags and the Chinese result messages for
 * each payment, share and authorization outcome.
 */
package com.pelrovel.defendprincess.huawei;

/**
 * Every member is a compile-time constant, so Java inlines its value into any class that reads it;
 * after changing one, those classes must be recompiled too.
 */
public class Constants {


    public static final String LOG_TAG = "thirteenwater";                     // 游戏LOG的标示

    // 微信支付参数配置
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";       // 应用ID
    public static final String WX_PAY_PACKAGE = "Sign=WXPay";                 // 目前设定好的参数
    public static final String WX_PAY_PARTNER_ID = "YOUR_WX_PAY_PARTNER_ID";              // 微信支付商户号

    // 华为支付参数配置
    public static final String HW_APP_ID = "YOUR_HW_APP_ID";                        // 应用ID
    public static final String HW_CP_ID = "YOUR_HW_CP_ID";                  // 商户ID

    public static final int RANDOM_STR_LENGTH = 32;                    // 随机生成字符串的长度
    
    /** 微信支付 返回码 */
    
    // 用户取消支付
    public static final String ERR_CODE_PAY_USER_CANCEL  = "用户取消支付";

    // 支付失败
    public static final String ERR_CODE_PAY_COMMON = "支付失败";
    
    // 微信支付成功
    public static final String ERR_CODE_PAY_SUCCESS = "支付成功";

    // 用户取消
    public static final String ERR_CODE_CANCEL = "用户取消";
    
    // 分享成功
    public static final String ERR_CODE_SHARE_SUCCESS = "分享成功";

    /* ------------------------------华为 START----------------------------------------- */

    /**
     * SDK支付标记
     */
    public final static int SDK_PAY_FLAG = 1;

    /**
     * SDK授权标记
     */
    public final static int SDK_AUTH_FLAG = 2;

    /**
     * Like the payment codes above, these codes are message strings rather than numbers, so any
     * check against them is a string comparison.
     */
    public final static String ERR_CODE_SUCCESS = "授权成功";      //用户授权成功

    // 用户授权拒绝
    public final static String ERR_CODE_DENY = "发送被拒绝";
    
    // 未知错误
    public final static String ERR_CODE_UNKNOWN = "未知错误，发送返回";

    /* ------------------------------华为 STOP----------------------------------------- */
}
