/*
 * Walks Main through pause, stop, restart and resume, a new intent, an activity result and
 * destruction. It checks that resuming clears posted notifications and that each step is logged
 * under the QuickSDK tag, in order.
 */
package com.lansabex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainLifecycleTest {

    @Test
    public void resumeClearsNotificationsAndLifecycleReachesQuickSdk() {
        ActivityController<Main> game = Robolectric.buildActivity(Main.class).setup();
        Main main = game.get();
        NotificationManager nm = main.getSystemService(NotificationManager.class);
        nm.notify(1, new Notification.Builder(main, "c").setSmallIcon(android.R.drawable.star_on).build());
        // Setup's own lifecycle lines are dropped so that only the steps below are compared.
        ShadowLog.clear();
        game.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
        game.newIntent(new Intent());
        // Called directly, since the controller has no step for it; the expected log shows both
        // codes.
        main.onActivityResult(3, 4, null);
        game.pause().stop().destroy();
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onActivityResult 3 4", "onPause", "onStop", "onDestroy"),
                ShadowLog.getLogsForTag("QuickSDK").stream().map(l -> l.msg).collect(Collectors.toList()));
    }
}
