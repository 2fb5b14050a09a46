/*
 * Stand-in for the channel SDK's exit callback (com.c3733.sdk).
 */
package com.c3733.sdk;

public interface SDKExitNotifier {
    void onSuccess();

    void onFailed(String message, String detail);
}
