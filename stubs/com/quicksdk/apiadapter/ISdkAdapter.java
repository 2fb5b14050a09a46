/*
 * Stand-in for QuickSDK's SDK adapter interface (com.quicksdk.apiadapter), which a channel's
 * SdkAdapter implements.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    void checkUpdate(Activity act);

    void init(Activity act);

    void exit(Activity act);

    boolean isShowExitDialog();

    String getChannelSdkVersion();

    String getSdkSubVersion();
}
