/*
 * Stand-in for QuickSDK's Extend (com.quicksdk): the channel type and extra settings come from
 * system properties (quicksdk.channelType, quicksdk.extras.<key>); functions go to the channel's
 * ExtendAdapter.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.game3373.ExtendAdapter;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return Integer.getInteger("quicksdk.channelType", 0);
    }

    public String getExtrasConfig(String key) {
        return System.getProperty("quicksdk.extras." + key);
    }

    public boolean isFunctionSupported(int code) {
        return ExtendAdapter.getInstance().isFunctionSupported(code);
    }

    public String callFunction(Activity act, int code) {
        return ExtendAdapter.getInstance().callFunction(act, code);
    }
}
