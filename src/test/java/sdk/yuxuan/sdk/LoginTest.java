/*
 * Tests the SDK's login screen against a fresh YuxuanServer per test. It covers form checks that
 * refuse bad input, a saved account that signs in by itself after one registration, and switching
 * accounts, where a wrong password keeps the screen open. Every sign-in is recorded as id and name
 * in signedIn, whose size shows how many succeeded.
 */
package sdk.yuxuan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static sdk.yuxuan.YuxuanRig.await;
import static sdk.yuxuan.YuxuanRig.click;
import static sdk.yuxuan.YuxuanRig.screen;
import static sdk.yuxuan.YuxuanRig.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import example.gamesdk.sdk.YuxuanServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.yuxuan.YuxuanRig;
import sdk.yuxuan.activity.SDKActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private YuxuanServer server;
	private Activity game;
	private final List<String> signedIn = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = YuxuanServer.start();
		YuxuanRig.apk();
		// A bare Activity hosts the SDK; Init's callback is left empty.
		game = Robolectric.buildActivity(Activity.class).setup().get();
		YuxuanSDK.Init(game, sdk -> { });
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	/**
	 * Each login call opens a new SDK screen from game, returned ready to use.
	 */
	private SDKActivity start() {
		YuxuanSDK.instance.login((id, name) -> signedIn.add(id + " " + name));
		return screen(game);
	}

	private void form(SDKActivity s, String button, String name, String password, String toast) {
		// Buttons whose names start with login fill the login fields; any other button fills the
		// register fields.
		type(s, button.startsWith("login") ? "loginAccountText" : "registerUsernameText", name);
		type(s, button.startsWith("login") ? "loginPasswordText" : "registerPasswordText", password);
		click(s, button);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Leaves ann01 registered and signed in once, so signedIn holds one entry.
	 */
	private void registerAnn() throws Exception {
		SDKActivity s = start();
		click(s, "loginRegisterBtn");
		type(s, "registerUsernameText", "ann01");
		type(s, "registerPasswordText", "pw123");
		click(s, "registerRegisterBtn");
		await(() -> signedIn.size() == 1);
	}

	@Test
	public void formsRefuseEmptyFieldsAndBadNamesOrPasswords() {
		SDKActivity s = start();
		form(s, "loginLoginBtn", "", "pw123", "账号不能为空");
		form(s, "loginLoginBtn", "ann01", "", "密码不能为空");
		click(s, "loginRegisterBtn");
		form(s, "registerRegisterBtn", "", "pw123", "账号不能为空");
		form(s, "registerRegisterBtn", "ann01", "", "密码不能为空");
		// Thirteen characters, one over the twelve the message allows.
		form(s, "registerRegisterBtn", "abcdefghijklm", "pw123", "用户名由字母和数字组成,长度最多12个字符");
		form(s, "registerRegisterBtn", "ann-1", "pw123", "用户名由字母和数字组成,长度最多12个字符");
		form(s, "registerRegisterBtn", "ann01", "pw-123", "密码由字母和数字组成,长度最多20字符");
		// None of the refused forms signed anyone in.
		assertEquals(0, signedIn.size());
	}

	@Test
	public void savedAccountSignsInByItself() throws Exception {
		registerAnn();
		SDKActivity s = start();
		// The next screen shows the saved account and signs it in without any input.
		assertEquals("ann01", ((TextView) s.findViewByName("textView1")).getText().toString());
		await(() -> signedIn.size() == 2);
		assertEquals("10001 ann01", signedIn.get(1));
		assertEquals(true, s.isFinishing());
	}

	@Test
	public void switchAccountShowsTheFormAndAWrongPasswordToastsTheServersMsg() throws Exception {
		registerAnn();
		SDKActivity s = start();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The saved-account dialog's negative button was pressed just above; the clock then moves
		// three seconds on before the login form is looked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNotNull(s.findViewByName("loginAccountText"));
		type(s, "loginAccountText", "ann01");
		type(s, "loginPasswordText", "wrong1");
		click(s, "loginLoginBtn");
		await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The refused password adds no sign-in and leaves the screen open.
		assertEquals(1, signedIn.size());
		assertFalse(s.isFinishing());
	}
}
