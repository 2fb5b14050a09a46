/*
 * Drives SDK.call by method name for init data, login, role posting and payment, idling the main
 * looper after each call so posted answers arrive. It then reads Lua's answers from the bridge's
 * recorded calls, the SDK's log and the last values the channel and payment objects kept.
 */
package com.lansabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.params.RoleInfo;
import com.quicksdk.Payment;
import com.quicksdk.User;
import com.quicksdk.entity.OrderInfo;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Lua's calls into SDK; they reach the stand-ins through QuickSDK and the channel's adapters. */
@RunWith(RobolectricTestRunner.class)
public class SDKTest {
    private final List<String> lua = Cocos2dxLuaJavaBridge.calls;
    private Main main;

    @Before
    public void launch() {
        main = Robolectric.buildActivity(Main.class).setup().get();
        lua.clear();
    }

    private void call(String method, String json, int rhand) {
        SDK.call(method, json, rhand);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("com.lansabex.SDK").stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void callRunsMethodByNameOnly() {
        call("initData", "[{}]", 2);
        // An unknown method answers nothing to Lua; only the log line, the name followed by not
        // find, shows it.
        call("nothing", "[]", 3);
        assertEquals(Arrays.asList("function 2: {\"isExit\":true}", "release 2"), lua);
        assertTrue(logged("nothingnot find"));
    }

    @Test
    public void loginCancelledZeroUidThenHeldUser() {
        GameSDK channel = GameSDK.defaultSDK();
        channel.loginUid = null;
        call("login", "[]", 1);
        // A null uid makes the channel cancel, and Lua hears nothing.
        assertEquals(0, lua.size());
        channel.loginUid = "0";
        call("login", "[]", 2);
        // A uid of 0 counts as failed: Lua gets a global relogin while callback 2 stays open.
        assertEquals(Arrays.asList("global relogin: "), lua);
        // the channel's own sign-ins: the first answers the game's open login, the next comes before
        // the game asks, so the game's next login gets that user's id at once
        channel.loginUid = "a_b";
        User.getInstance().login(main);
        channel.loginUid = "c_d";
        User.getInstance().login(main);
        channel.loginUid = "other";
        call("login", "[]", 3);
        // Worked through: a_b closes the open callback 2 as 0aAb, which is channel type 0 and then
        // the uid with _ as A. c_d is held after a relogin, so login 3 answers 0cAd and other
        // never shows.
        assertEquals(Arrays.asList("global relogin: ", "function 2: [\"0aAb\"]", "release 2", "global relogin: ",
                "function 3: [\"0cAd\"]", "release 3"), lua);
    }

    @Test
    public void postSubmitsRoleUnlessLevelIsNoNumber() {
        DataEye.post("r1", "Ann", "12", 3.9f, "S3");
        call("post", "[{}]", 1);
        RoleInfo role = GameSDK.defaultSDK().lastRoleInfo;
        // The server id is the float cut to an int, 3.9 to 3, and the level string becomes the
        // long 12.
        assertEquals(Arrays.asList("r1", "Ann", "3", "S3", 12L),
                Arrays.asList(role.roleId, role.roleName, role.serverId, role.serverName, role.level));
        GameSDK.defaultSDK().lastRoleInfo = null;
        DataEye.post("r1", "Ann", "x", 3f, "S3");
        call("post", "[{}]", 2);
        // A level that is not a number submits no role at all.
        assertNull(GameSDK.defaultSDK().lastRoleInfo);
    }

    @Test
    public void payOrdersUnpaidAndNeedsFullRole() {
        String role = "{\"name\":\"Ann\",\"uid\":\"u9\",\"level\":\"12\"";
        call("pay", "[7,2,600," + role + ",\"vip\":\"1\"}]", 1);
        OrderInfo order = Payment.getInstance().lastOrder;
        // The order id joins the first argument, the role uid, the second and third arguments and
        // the platform id pg1; count is ten times 600, and amount stays 600.
        assertEquals("7_u9_2_600_pg1", order.getCpOrderID());
        assertEquals(6000, order.getCount());
        assertEquals(600, order.getAmount());
        assertEquals("u9", Payment.getInstance().lastRoleInfo.getGameRoleID());
        assertTrue(logged("支付失败:pay failed,cpOrderID:7_u9_2_600_pg1,message:unpaid"));
        Payment.getInstance().lastOrder = null;
        call("pay", "[7,2,600," + role + "}]", 2);
        // Without vip in the role object no order is placed.
        assertNull(Payment.getInstance().lastOrder);
    }
}
