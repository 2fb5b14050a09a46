/*
 * Checks three ways out: Lua's logoff call, the channel's own logout and a QuickSDK account
 * switch. Each must send the player through NotisActivity back to Main and send Lua one global
 * relogin.
 */
package com.lansabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.c3733.sdk.GameSDK;
import com.quicksdk.apiadapter.game3373.UserAdapter;

import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoffChannelLogoutAndSwitchTakePlayerBackAndRelogin() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The recorded list is shared across tests, so it is emptied before counting.
        Cocos2dxLuaJavaBridge.calls.clear();
        SDK.call("logoff", "[]", 1);
        shadowOf(Looper.getMainLooper()).idle();
        backToGame(main);
        GameSDK.defaultSDK().notifyLogout();
        backToGame(main);
        UserAdapter.getInstance().switchAccountSuccessed(main, "u2", "", "");
        backToGame(main);
        assertEquals(Collections.nCopies(3, "global relogin: "), Cocos2dxLuaJavaBridge.calls);
    }

    /**
     * One round trip: Main must have started NotisActivity. Its create alone starts Main with
     * REORDER_TO_FRONT, which brings the running Main forward rather than a new one, and then
     * finishes itself.
     */
    private static void backToGame(Main main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NotisActivity.class.getName(), intent.getComponent().getClassName());
        NotisActivity notis = Robolectric.buildActivity(NotisActivity.class, intent).create().get();
        Intent toMain = shadowOf(notis).getNextStartedActivity();
        assertEquals(Main.class.getName(), toMain.getComponent().getClassName());
        assertTrue((toMain.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertTrue(notis.isFinishing());
    }
}
