/*
 * Stand-in for QuickSDK's ExCollector (com.quicksdk.ex), which reports a channel's errors: here
 * it logs them.
 */
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Throwable t, ExNode node) {
        Log.e("QuickSDK", "error at " + node, t);
    }
}
