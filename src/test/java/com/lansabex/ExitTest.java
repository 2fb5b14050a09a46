/*
 * Checks that Lua's exit call through SDK.call finishes Main and asks the JVM to exit with status
 * 0. A temporary security manager records that status instead of ending the test's process.
 */
package com.lansabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void exitClosesGameAndEndsProcess() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        final List<Integer> exits = new ArrayList<Integer>();
        // System.exit(0) is trapped here so that the test's JVM goes on.
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so the test can still install this manager and
            // later remove it.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                // Throwing keeps System.exit from halting the JVM.
                throw new SecurityException("exit trapped");
            }
        });
        try {
            SDK.call("exit", "[]", 1);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
        // Exactly one exit was asked for, with status 0.
        assertEquals(Arrays.asList(0), exits);
    }
}
