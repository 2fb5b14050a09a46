/*
 * Stand-in for the channel SDK's init callback (com.c3733.sdk).
 */
package com.c3733.sdk;

public interface SDKInitNotifier {
    void onSuccess();

    void onFailed(String message, String detail);
}
