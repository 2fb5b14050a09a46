/*
 * Stand-in for QuickSDK's InitNotifier (com.quicksdk.notifier), shaped as the game implements it.
 */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
