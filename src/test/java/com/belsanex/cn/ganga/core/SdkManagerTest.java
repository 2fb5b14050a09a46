/*
 * Checks how SdkManager behaves when its plugin and config classes cannot be loaded. Lifecycle and
 * SDK calls posted to the main looper end in logged warnings, and the few direct calls throw.
 * warnings and count read the sfwarning log tag, and warnings is also used by LoginRelayTest.
 */
package com.belsanex.cn.ganga.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.util.DeviceInfo;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
	/**
	 * Each test instance gets a fresh activity, while sdk is the shared singleton.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final SdkManager sdk = SdkManager.getInstance();

	static List<String> warnings() {
		return ShadowLog.getLogsForTag("sfwarning").stream().map(i -> i.msg).collect(Collectors.toList());
	}

	private static long count(String text) {
		// Counts messages that contain text, not exact matches.
		return warnings().stream().filter(m -> m.contains(text)).count();
	}

	// As Main starts it: the hidden plugin and config class names fail to load, both are logged.
	@Test
	public void createLogsFailedLookupAndGoesOn() {
		SFOnlineHelper.onCreate(activity);
		// Runs the tasks that onCreate posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();

		// onCreate stores the application context, not the activity.
		assertSame(activity.getApplicationContext(), DeviceInfo.getAppContext());
		List<String> logs = warnings();
		// Exactly two warnings: the class lookup first, then a NullPointerException.
		assertEquals(2, logs.size());
		assertEquals(" e = java.lang.ClassNotFoundException: ", logs.get(0));
		assertTrue(logs.get(1).startsWith(" e=java.lang.NullPointerException"));
	}

	@Test
	public void entryPointsEndLoggedWithoutAdapters() {
		sdk.onActivityStart(activity);
		sdk.onActivityResume(activity);
		sdk.onActivityPause(activity);
		sdk.onActivityStop(activity);
		sdk.onActivityDestroy(activity);
		sdk.init(activity, null);
		sdk.login(activity, null);
		sdk.logout(activity, null);
		sdk.exit(activity, null);
		sdk.pay(activity, "gem", 6, 1, "info", "url", null);
		sdk.payByUnit(activity, 6, "gem", 1, "info", "url", null);
		sdk.payWithExtend(activity, 6, "gem", "code", "left", 1, "info", "url", null);
		// expand returns null when nothing handles it.
		assertNull(sdk.expand(activity, "key", null));
		sdk.setPayResultExtendListener(activity, null);
		// Runs only the posted tasks that are due now, so the delayed login has not run yet.
		shadowOf(Looper.getMainLooper()).idle();
		// Every posted task but the login fails its lookup; the extension lookups only log.
		assertEquals(10, count("NullPointerException"));
		assertEquals(3, count(" not found"));

		// The login waits 200 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// After 200 ms the login task runs and adds one more NullPointerException.
		assertEquals(11, count("NullPointerException"));
	}

	// Not posted: the missing factory throws out to the caller.
	@Test
	public void directCallsThrowWithoutFactory() {
		// These throw on the calling thread, so assertThrows sees them.
		assertThrows(NullPointerException.class, () -> sdk.setRoleData2(activity, "1", "n", "2", "3", "z"));
		assertThrows(NullPointerException.class, () -> sdk.setData2(activity, "k", "v"));
		assertThrows(NullPointerException.class, () -> sdk.isStubActive(activity));
	}
}
