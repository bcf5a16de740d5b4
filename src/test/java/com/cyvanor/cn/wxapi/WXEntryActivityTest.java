/*
 * Robolectric tests that feed the app's WXEntryActivity messages which appear to come from WeChat,
 * then check what it passes on. fromWeChat builds the message with the WeChat SDK's own sender and
 * captures the intent it starts, so no activity is launched yet. respond delivers that intent at
 * creation and returns the single broadcast the activity sends. The mini-program test instead
 * delivers it to an already running activity and reads the result through the static
 * UzWx.miniToApp hook. The last test checks the manifest's permissions.
 */
package com.cyvanor.cn.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.cyvanor.cn.Manifest.permission.*;

import android.content.*;
import android.content.pm.*;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.*;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	/**
	 * Shared application whose shadow records both the started activity intents and the broadcasts
	 * that the tests read back.
	 */
	ContextWrapper app = RuntimeEnvironment.getApplication();

	Intent fromWeChat(java.util.function.Consumer<Bundle> message) {
		var args = new MMessageActV2.Args();
		args.targetPkgName = "com.cyvanor.cn";
		args.bundle = new Bundle();
		message.accept(args.bundle);
		args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		// Overriding getPackageName makes the sender look like the WeChat package
		// "com.tencent.mm".
		MMessageActV2.send(new ContextWrapper(app) { @Override public String getPackageName() { return "com.tencent.mm"; } }, args);
		return shadowOf(app).getNextStartedActivity();
	}

	Intent respond(BaseResp resp) {
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp::toBundle)).create().get().isFinishing());
		// get(0) throws if the activity sent no broadcast.
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.cyvanor.cn.weixinshare", sent.getAction());
		assertEquals("com.cyvanor.cn", sent.getPackage());
		return sent;
	}

	@Test
	public void login() {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "c0de";
		assertEquals("c0de", respond(resp).getStringExtra("code"));
	}

	@Test
	public void miniProgramResult() {
		WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
		resp.extMsg = "ext";
		assertEquals("ext", respond(resp).getStringExtra("extMsg"));
	}

	@Test
	public void cancelledShare() {
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		Intent sent = respond(resp);
		// ERR_USER_CANCEL is nonzero, so the default of 0 cannot pass by accident if the extra is
		// missing.
		assertEquals(resp.errCode, sent.getIntExtra("errCode", 0));
		assertFalse(sent.hasExtra("code"));
	}

	@Test
	public void miniProgramOpensApp() {
		Object[] got = new Object[1];
		// This static hook stays set after this test ends.
		UzWx.miniToApp = (ret, delete) -> got[0] = ret;
		ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
		req.message = new WXMediaMessage(new WXAppExtendObject("p=1", ""));
		var controller = Robolectric.buildActivity(WXEntryActivity.class).create();
		Intent intent = fromWeChat(req::toBundle);
		// The activity already exists, so the intent goes through onNewIntent; the next assert
		// shows it was stored with setIntent.
		controller.newIntent(intent);
		assertSame(intent, controller.get().getIntent());
		assertTrue(controller.get().isFinishing());
		assertEquals("{\"app_params\":\"p=1\"}", got[0].toString());
	}

	@Test
	public void permissions() throws Exception {
		var info = app.getPackageManager().getPackageInfo("com.cyvanor.cn", PackageManager.GET_PERMISSIONS);
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, app.getPackageManager().getPermissionInfo(JPUSH_MESSAGE, 0).protectionLevel);
		// Exactly these two requested permissions, in this order.
		assertArrayEquals(new String[] {JPUSH_MESSAGE, INTERACT_ACROSS_USERS_FULL}, info.requestedPermissions);
	}
}
