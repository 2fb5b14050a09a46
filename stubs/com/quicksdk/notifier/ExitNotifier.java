/*
 * Stand-in for QuickSDK's ExitNotifier (com.quicksdk.notifier), shaped as the game implements it.
 */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
