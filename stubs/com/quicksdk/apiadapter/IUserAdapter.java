/*
 * Stand-in for QuickSDK's user adapter interface (com.quicksdk.apiadapter), which a channel's
 * UserAdapter implements.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public interface IUserAdapter {
    UserInfo getUserInfo(Activity act);

    void login(Activity act);

    void logout(Activity act);

    void setGameRoleInfo(Activity act, GameRoleInfo info, boolean isCreateRole);
}
