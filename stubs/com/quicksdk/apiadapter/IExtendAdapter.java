/*
 * Stand-in for QuickSDK's extend adapter interface (com.quicksdk.apiadapter), which a channel's
 * ExtendAdapter implements.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface IExtendAdapter {
    boolean isFunctionSupported(int code);

    String callFunction(Activity act, int code);
}
