/*
 * Stand-in for the channel SDK's GameSDK (com.c3733.sdk). Init and exit succeed; login answers
 * with the user id a run puts in loginUid, or cancels when none is set; a run can fire the
 * channel's logout with notifyLogout().
 */
package com.c3733.sdk;

import android.app.Activity;
import android.util.Log;

import com.c3733.sdk.params.RoleInfo;

public class GameSDK {
    private static final String TAG = "GameSDK";
    private static final GameSDK instance = new GameSDK();

    /** The user id the next login answers with; null cancels the login. */
    public String loginUid;
    /** The role info last submitted. */
    public RoleInfo lastRoleInfo;
    private SDKLogoutNotifier logoutNotifier;

    public static GameSDK defaultSDK() {
        return instance;
    }

    public void registerOnLogoutNotifyListener(SDKLogoutNotifier notifier) {
        logoutNotifier = notifier;
    }

    public void init(Activity act, SDKInitNotifier notifier) {
        Log.d(TAG, "init");
        notifier.onSuccess();
    }

    public void login(Activity act, SDKLoginNotifier notifier) {
        Log.d(TAG, "login: " + loginUid);
        if (loginUid == null) {
            notifier.onCancel();
        } else {
            notifier.onSuccess(loginUid);
        }
    }

    public void logout() {
        Log.d(TAG, "logout");
    }

    public void exit(Activity act, SDKExitNotifier notifier) {
        Log.d(TAG, "exit");
        notifier.onSuccess();
    }

    public void submitRoleInfo(RoleInfo roleInfo) {
        Log.d(TAG, "submitRoleInfo: " + roleInfo.roleId);
        lastRoleInfo = roleInfo;
    }

    /** Fires the registered logout listener, as the channel does when the player logs out there. */
    public void notifyLogout() {
        logoutNotifier.onSuccess();
    }
}
