/*
 * Stand-in for QuickSDK's LogoutNotifier (com.quicksdk.notifier), shaped as the game implements it.
 */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
