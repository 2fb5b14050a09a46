/*
 * Checks that SdkManager's login events update UserSession.currentUser and reach the listener in
 * order. Without a listener, the events only log warnings. sdk is the shared singleton, so the
 * listener set here stays until it is replaced.
 */
package com.belsanex.cn.ganga.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginRelayTest {
	private final SdkManager sdk = SdkManager.getInstance();
	private final List<Object> heard = new ArrayList<>();
	/**
	 * Stub user; only its identity is compared.
	 */
	private final SFOnlineUser user = new SFOnlineUser() {
		public String getProductCode() { return "p"; }
		public String getChannelId() { return "c"; }
		public String getChannelUserId() { return "u"; }
		public String getToken() { return "t"; }
	};

	private SFOnlineUser current() {
		return UserSession.getInstance().currentUser;
	}

	@Test
	public void eventsSetSessionAndReachListener() throws Exception {
		sdk.setLoginListener(new SFOnlineLoginListener() {
			public void onLoginSuccess(SFOnlineUser u, Object x) { heard.add(u); heard.add(x); }
			public void onLoginFailed(String r, Object x) { heard.add(r); heard.add(x); }
			public void onLogout(Object x) { heard.add(x); }
		});
		sdk.onLoginSuccess(user, "s");
		// Success sets the session user, and both failure and logout clear it.
		assertSame(user, current());
		sdk.onLoginFailed("why", "f");
		assertNull(current());
		sdk.onLoginSuccess(user, "s");
		sdk.onLogout("o");
		assertNull(current());
		// heard records user and extra for a success, reason and extra for a failure, and extra
		// for a logout.
		assertEquals(Arrays.asList(user, "s", "why", "f", user, "s", "o"), heard);
		// each success sends the login report; with its URL hidden it can't be sent: Error
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("ga").size() < 2; i++) {
			Thread.sleep(20);
		}
		assertEquals("login Error", ShadowLog.getLogsForTag("ga").get(1).msg);
	}

	@Test
	public void withoutListenerEventsOnlyLog() {
		sdk.setLoginListener(null);
		sdk.onLoginSuccess(user, "s");
		assertSame(user, current());
		sdk.onLogout("o");
		assertNull(current());
		sdk.onLoginSuccess(user, "s");
		sdk.onLoginFailed("why", "f");
		assertNull(current());
		// This sequence yields five sfwarning entries, read through SdkManagerTest.warnings.
		assertEquals(5, SdkManagerTest.warnings().size());
	}
}
