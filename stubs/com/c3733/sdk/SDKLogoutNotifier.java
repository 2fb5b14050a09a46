/*
 * Stand-in for the channel SDK's logout listener (com.c3733.sdk).
 */
package com.c3733.sdk;

public interface SDKLogoutNotifier {
    void onSuccess();
}
