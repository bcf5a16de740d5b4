/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent hand each incoming intent to
 * the SDK, which then calls onReq or onResp. onReq forwards a request's app extension data as JSON
 * to UzWx.miniToApp. onResp rebroadcasts the response inside this app's own package with its error
 * code, type, message and type-specific extras. Both handlers finish the activity afterwards.
 */
package com.cyvanor.cn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "WXEntryActivity";

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// api must exist before any handleIntent call, because onNewIntent reuses it without
		// creating it again.
		api = WXAPIFactory.createWXAPI(this, Util.getAppId(getApplicationContext()), false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the newest intent rather
		// than the launch one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		if (baseReq != null) {
			try {
				// A request of any other type makes this cast throw, and the empty catch below
				// swallows it, so the activity still finishes.
				ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
				if (req != null) {
					WXAppExtendObject object = (WXAppExtendObject) req.message.mediaObject;
					JSONObject json = new JSONObject();
					json.put("app_params", object.extInfo);
					// When no callback is set, the extension data is dropped.
					if(UzWx.miniToApp!=null){
						UzWx.miniToApp.success(json,false);
					}
				}
			} catch (Exception e) {
			}
		}
		finish();
	}

	@Override
	public void onResp(BaseResp baseResp) {
		Intent intent = new Intent();
		intent.putExtra("errCode",baseResp.errCode);
		intent.putExtra("type",baseResp.getType());
		intent.putExtra("msg",baseResp.errStr);
		// Only login and mini-program responses get an extra, so each cast is guarded by its type
		// check.
		if(baseResp.getType()==ConstantsAPI.COMMAND_SENDAUTH){
			SendAuth.Resp resp = (SendAuth.Resp) baseResp;
			intent.putExtra("code",resp.code);
		}else if(baseResp.getType()==ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
			WXLaunchMiniProgram.Resp resp = (WXLaunchMiniProgram.Resp) baseResp;
			intent.putExtra("extMsg",resp.extMsg);
		}
		// setPackage limits delivery to this app, and receivers must listen for the package name
		// plus ".weixinshare".
		intent.setAction(getPackageName()+".weixinshare");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		// Only logs the result; the broadcast above already carries the code.
		switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Log.v(TAG,"发送成功");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Log.v(TAG,"发送取消");
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Log.v(TAG,"发送被拒绝");
				break;
			default:
				Log.v(TAG,"发送返回");
				break;
		}
		finish();
	}
}
