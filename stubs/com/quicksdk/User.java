/*
 * Stand-in for QuickSDK's User (com.quicksdk): hands sign-in, sign-out and role data to the
 * channel's UserAdapter.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.game3373.UserAdapter;
import com.quicksdk.entity.GameRoleInfo;

public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity act) {
        UserAdapter.getInstance().login(act);
    }

    public void logout(Activity act) {
        UserAdapter.getInstance().logout(act);
    }

    public void setGameRoleInfo(Activity act, GameRoleInfo info, boolean isCreateRole) {
        UserAdapter.getInstance().setGameRoleInfo(act, info, isCreateRole);
    }
}
