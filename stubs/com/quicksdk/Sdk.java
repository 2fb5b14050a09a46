/*
 * Stand-in for QuickSDK's Sdk (com.quicksdk): init and exit go to the channel's SdkAdapter; the
 * activity's lifecycle calls are logged as having reached QuickSDK.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.apiadapter.game3373.SdkAdapter;

public class Sdk {
    private static final String TAG = "QuickSDK";
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity act, String productCode, String productKey) {
        Log.d(TAG, "init " + productCode);
        SdkAdapter.getInstance().init(act);
    }

    public void exit(Activity act) {
        Log.d(TAG, "exit");
        SdkAdapter.getInstance().exit(act);
    }

    /**
     * Each lifecycle method here only logs, whereas QuickSDK's Sdk passes these calls on to the
     * channel SDK.
     */
    public void onCreate(Activity act) {
        Log.d(TAG, "onCreate");
    }

    public void onStart(Activity act) {
        Log.d(TAG, "onStart");
    }

    public void onRestart(Activity act) {
        Log.d(TAG, "onRestart");
    }

    public void onResume(Activity act) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity act) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity act) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity act) {
        Log.d(TAG, "onDestroy");
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }
}
