/*
 * Stand-in for the channel SDK's login callback (com.c3733.sdk).
 */
package com.c3733.sdk;

public interface SDKLoginNotifier {
    void onSuccess(String uid);

    void onCancel();

    void onFailed(String message, String detail);
}
