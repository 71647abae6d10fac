/*
 * Receives WeChat SDK callbacks after a login or share request, forwards successful results to
 * WXUtility, shows a toast and closes itself. onCreate and onNewIntent pass the intent to the
 * shared WXUtility.api, which calls back onReq or onResp here, and both of those finish the
 * activity. MainActivity's waiting state is cancelled on creation whether or not the API exists.
 */
package com.pelrovel.defendprincess.huawei.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.pelrovel.defendprincess.huawei.MainActivity;
import com.pelrovel.defendprincess.huawei.WXUtility;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no API there is nothing to dispatch, but the waiting state is still cleared.
		if (WXUtility.api == null) {
			MainActivity.cancelWaiting();
		}else {
			// handleIntent calls onReq or onResp on this activity.
			WXUtility.api.handleIntent(getIntent(), this);
			MainActivity.cancelWaiting();
		}
	}
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent keeps getIntent in step with the one being handled.
		setIntent(intent);
		WXUtility.api.handleIntent(intent, this);
	}
	
	public void onReq(BaseReq req) {
		finish();
	}
	
	public void onResp(BaseResp resp) {
		Log.d("thirteenwater", "onResp openid = " + resp.openId);
		String result = "";
		// Only successful auth responses enter here; failures go straight to finish.
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			//登陆行为，返回数据
			String code = ((SendAuth.Resp) resp).code;
			WXUtility.onLoginWX(resp.errCode, code);
			Log.d("thirteenwater", "onResp code = " + code);
		
			// Since errCode is ERR_OK here, this selects the success message.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "发送被拒绝";
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "用户取消";
				break;
			case BaseResp.ErrCode.ERR_OK:
				result = "授权成功";
				break;
			default:
				result = "未知错误，发送返回";
				break;
			}
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		}
		else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			//分享行为，返回数据
			WXUtility.onShareWX(resp.errCode, "Wechatshare");

			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "发送被拒绝";
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "用户取消";
				break;
			case BaseResp.ErrCode.ERR_OK:
				result = "分享成功";
				break;
			default:
				result = "未知错误，发送返回";
				break;
			}
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		}
		
		// Every response closes the activity, including unmatched types.
		finish();
	}
}
