/*
 * Stand-in for QuickSDK's PayNotifier (com.quicksdk.notifier), shaped as the game implements it.
 */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String msg, String extrasParams);
}
