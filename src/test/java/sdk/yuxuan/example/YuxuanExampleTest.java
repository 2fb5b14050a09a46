/*
 * Plays the example game end to end against YuxuanServer. The ids from the test APK show in the
 * init log, registering on the SDK's login screen signs the player in, the example creates a role
 * by itself, and backing out of the pay page reports an unpaid order. The SDK's requests run on
 * their own threads, so each result is awaited.
 */
package sdk.yuxuan.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdk.yuxuan.YuxuanRig.await;
import static sdk.yuxuan.YuxuanRig.click;
import static sdk.yuxuan.YuxuanRig.screen;
import static sdk.yuxuan.YuxuanRig.type;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import example.gamesdk.sdk.YuxuanServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdk.yuxuan.YuxuanRig;
import sdk.yuxuan.activity.SDKActivity;
import sdk.yuxuan.sdk.FloatView;

/** Runs the example against the server stand-in: init, register and sign in, create a role, pay. */
@RunWith(RobolectricTestRunner.class)
public class YuxuanExampleTest {

	private static boolean logged(String line) {
		return ShadowLog.getLogsForTag(ExampleGameActivity.TAG).stream().anyMatch(l -> l.msg.equals(line));
	}

	@Test
	public void exampleInitsSignsInCreatesAndPays() throws Exception {
		ShadowLog.stream = System.out;
		YuxuanServer server = YuxuanServer.start();
		try {
			YuxuanRig.apk();
			Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
			// c7 and g9 are the ids YuxuanRig.apk wrote into the APK's META-INF.
			assertTrue(logged("onInit: 渠道ID:c7 游戏ID:g9"));

			SDKActivity login = screen(game);
			click(login, "loginRegisterBtn");
			type(login, "registerUsernameText", "ann01");
			type(login, "registerPasswordText", "pw123");
			click(login, "registerRegisterBtn");
			await(() -> logged("onSDK: 10001 ann01"));
			assertEquals("ann01", game.getSharedPreferences("yuxuanSDK", 0).getString("username", ""));
			ViewGroup content = game.findViewById(android.R.id.content);
			// After sign-in a FloatView sits on top of the game's content, as its last child.
			assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof FloatView);
			assertTrue(ShadowToast.showedToast("ann01登录成功！"));
			assertTrue(login.isFinishing());

			// No click here: role creation follows the sign-in on its own.
			await(() -> ShadowToast.showedToast("角色hero创建成功"));

			SDKActivity pay = screen(game);
			WebView web = (WebView) pay.findViewByName("webView1");
			await(() -> shadowOf(web).getLastLoadedUrl() != null);
			assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://sdk.gamesdk.example/Sdk/PayPage?sdkorder="));
			// Backing out of the pay page ends the payment with code 0 and an unpaid toast.
			pay.onBackPressed();
			await(() -> logged("onPay: 0"));
			assertTrue(ShadowToast.showedToast("订单未支付"));
			assertTrue(pay.isFinishing());
		} finally {
			server.stop();
		}
	}
}
