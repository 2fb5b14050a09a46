/*
 * Follows a cold start: the manifest's launcher activity opens Main, and Main's setup initializes
 * the SDK and keeps the screen on. Lua's platform and login calls then answer their callbacks
 * through the Lua bridge, whose recorded calls are checked.
 */
package com.lansabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.c3733.sdk.GameSDK;
import com.quicksdk.Extend;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the app as the launcher opens it, then Lua's first calls. Run with
 * mvn test -Dtest=LaunchTest [-Dchannel.uid=...]
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsGameAndLuaSignsIn() throws Exception {
        ShadowLog.stream = System.out;
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The launcher activity is found by resolving a MAIN/LAUNCHER intent for this package, so
        // the test follows the manifest instead of naming the splash class.
        String splashName = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        Activity splash = Robolectric.buildActivity(
                Class.forName(splashName).asSubclass(Activity.class), launch).setup().get();
        // runToEndOfTasks also runs delayed tasks and moves the clock on, so any delayed hand-off
        // from the splash happens here.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), toMain.getComponent().getClassName());

        Main main = Robolectric.buildActivity(Main.class, toMain).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("com.lansabex.SDK").stream()
                .anyMatch(l -> l.msg.equals("初始化成功")));
        assertTrue((main.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        String uid = System.getProperty("channel.uid", "ab_c");
        // The channel's login answers with this id.
        GameSDK.defaultSDK().loginUid = uid;
        SDK.call("platform", "[]", 1);
        SDK.call("login", "[]", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Cocos2dxLuaJavaBridge.calls.contains("function 1: pg1"));
        // The login answer is the channel type followed by the uid with each underscore turned
        // into A: with type 0 and ab_c it reads ["0abAc"].
        assertTrue(Cocos2dxLuaJavaBridge.calls.contains("function 2: [\""
                + Extend.getInstance().getChannelType() + uid.replace('_', 'A') + "\"]"));
    }
}
