/*
 * Stand-in for QuickSDK's ExNode (com.quicksdk.ex): the step an error report comes from.
 */
package com.quicksdk.ex;

public enum ExNode {
    INIT, EXIT, LOGIN, LOGOUT
}
