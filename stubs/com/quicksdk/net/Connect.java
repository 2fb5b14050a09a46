/*
 * Stand-in for QuickSDK's Connect (com.quicksdk.net), which checks a channel's user with the
 * QuickSDK server: there is no server here, so the user is passed on as signed in.
 */
package com.quicksdk.net;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class Connect {
    private static final Connect instance = new Connect();

    public static Connect getInstance() {
        return instance;
    }

    public void login(Activity act, UserInfo user, LoginNotifier notifier) {
        Log.d("QuickSDK", "login checked: " + user.getUID());
        notifier.onSuccess(user);
    }

    public void login(Activity act, UserInfo user, SwitchAccountNotifier notifier) {
        Log.d("QuickSDK", "switch account checked: " + user.getUID());
        notifier.onSuccess(user);
    }
}
