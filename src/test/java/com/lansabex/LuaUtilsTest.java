/*
 * Exercises the entry points Lua calls directly, each against a freshly set-up Main: LuaCall
 * dispatch by class and method name, Notis's version, URL, vibration and MAC queries, and Liblyt's
 * signature hash. Answers to Lua are read from the bridge's recorded calls, where each callback
 * number shows up as a function line followed by its release.
 */
package com.lansabex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowWifiInfo;

/** The handlers Lua calls directly: LuaCall, Notis and Liblyt. */
@RunWith(RobolectricTestRunner.class)
public class LuaUtilsTest {
    /**
     * The same list object the bridge appends to; launch clears it because it outlives each test.
     */
    private final List<String> lua = Cocos2dxLuaJavaBridge.calls;
    private Main main;

    @Before
    public void launch() {
        main = Robolectric.buildActivity(Main.class).setup().get();
        lua.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void luaCallRunsRegisteredHandler() {
        LuaCall.call("ApkInfo", "test", "[\"s\",1.5,2,true]", 7);
        idle();
        // The handler's result object comes back on callback 7, which is then released once
        // answered.
        assertEquals(Arrays.asList("function 7: {\"msg\":\"test methods,1.5,2,true\",\"int\":100}",
                "release 7"), lua);
    }

    @Test
    public void notisVersionUrlAndVibrate() {
        Notis.ver(1);
        Notis.url("http://example.com/a");
        // A float is read as a one-shot duration in milliseconds; a JSON array string, below, is
        // read as an on/off pattern.
        Notis.vibrate(300f);
        idle();
        ShadowVibrator vibrator = shadowOf(main.getSystemService(Vibrator.class));
        assertEquals(300, vibrator.getMilliseconds());
        Notis.vibrate("[0,100,50]");
        idle();
        assertArrayEquals(new long[] {0, 100, 50}, vibrator.getPattern());
        // Only ver answers Lua; url and vibrate send nothing back.
        assertEquals(Arrays.asList("function 1: 1.0", "release 1"), lua);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/a", view.getDataString());
    }

    @Test
    public void macOnlyWhenWifiConnected() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("02:11:22:33:44:55");
        shadowOf(main.getSystemService(WifiManager.class)).setConnectionInfo(info);
        wifi(NetworkInfo.State.CONNECTED);
        Notis.mac(1);
        wifi(NetworkInfo.State.DISCONNECTED);
        // No idle is needed: mac answers at once, with an empty string when wifi is not connected.
        Notis.mac(2);
        assertEquals(Arrays.asList("function 1: 02:11:22:33:44:55", "release 1", "function 2: ",
                "release 2"), lua);
    }

    private void wifi(NetworkInfo.State state) {
        // Registers a wifi network that is available and in the given state; the first argument,
        // the detailed state, is left null.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
                        ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    @Test
    public void testKeyHashShowsSignatureHash() {
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName())
                .signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        Liblyt.testKeyHash(main);
        // The expected hash text ends in a newline, and the toast and the KeyHash: log line carry
        // it the same way.
        assertEquals("cDeAcZjCKn0rCAc3HXY3eahP388=\n", ShadowToast.getTextOfLatestToast());
        assertEquals("cDeAcZjCKn0rCAc3HXY3eahP388=\n", ShadowLog.getLogsForTag("KeyHash:").get(0).msg);
    }
}
