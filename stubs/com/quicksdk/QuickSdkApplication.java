/*
 * Stand-in for QuickSDK's QuickSdkApplication (com.quicksdk): the application base a QuickSDK game
 * extends. Nothing to set up here.
 */
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
