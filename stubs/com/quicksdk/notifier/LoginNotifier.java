/*
 * Stand-in for QuickSDK's LoginNotifier (com.quicksdk.notifier), shaped as the game implements it.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String code, String msg);

    void onCancel();
}
