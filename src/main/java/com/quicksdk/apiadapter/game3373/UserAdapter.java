/*
 * Adapts the framework's account flow (login, logout, account switching and role reporting) to
 * GameSDK, with outcomes sent to the notifiers held by QuickSDK. A successful login or switch
 * stores a new UserInfo and hands it to Connect together with the login or switch notifier.
 * userInfo is the state shared across methods: set on login or switch success, cleared on logout,
 * returned by getUserInfo. Exceptions thrown while calling GameSDK are reported to ExCollector and
 * routed to Throwable overloads that log a stack trace through SdkAdapter.
 */
package com.quicksdk.apiadapter.game3373;

import android.app.Activity;
import android.util.Log;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.params.RoleInfo;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;

/**
 * QuickSDK用户接口适配器
 */
public class UserAdapter implements IUserAdapter {

    /**
     * Null until a login or account switch succeeds, and again after logout; getUserInfo returns
     * it as is.
     */
    private UserInfo userInfo = null;
    private String tag = ActivityAdapter.TAG;

    /**
     * 内部类
     */
    private static class AdapterHolder {
        /**
         * Built once by the JVM on the first getInstance call.
         */
        final static UserAdapter instance = new UserAdapter();
    }

    /**
     * 获取用户接口适配器单例
     *
     * @return 用户接口适配器单例
     */
    public static UserAdapter getInstance() {
        return AdapterHolder.instance;
    }

    public void loginSuccessed(Activity act, String uid, String name, String token) {
        Log.d(tag, "login successed");
        // A fresh UserInfo replaces any earlier one instead of updating it.
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(name);
        userInfo.setToken(token);
        // The login notifier is not called here directly; it is handed to Connect along with the
        // new user data.
        Connect.getInstance().login(act, userInfo, QuickSDK.getInstance().getLoginNotifier());
    }

    public void loginFailed(String message) {
        Log.e(tag, "login failed content：" + message);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed(message != null ? message : "", "");
        }

    }

    public void loginCanceled() {
        Log.d(tag, "login canceled");
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    public void logoutSuccessed() {
        Log.d(tag, "logout successed");
        // Cleared before notifying, so a listener that calls getUserInfo already sees null.
        userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    public void logoutFailed(String message) {
        Log.e(tag, "logout failed content：" + message);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(message != null ? message : "", "");
        }
    }

    public void switchAccountCanceled() {
        Log.d(tag, "switchAccount canceled");
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    public void switchAccountFailed(String message) {
        Log.e(tag, "switchAccount failed content：" + message);
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(message != null ? message : "", "");
        }
    }

    /**
     * 获取登录帐号信息Model
     */
    @Override
    public UserInfo getUserInfo(Activity ma) {
        // Null when no user is logged in.
        return userInfo;
    }

    /**
     * 加入登录方法
     */
    @Override
    public void login(final Activity act) {
        Log.d(tag, "login");
        try {
            GameSDK.defaultSDK().login(act, new com.c3733.sdk.SDKLoginNotifier() {
                @Override
                public void onSuccess(String uid) {
                    // The channel supplies only a uid, so the name and token passed on are empty
                    // strings.
                    loginSuccessed(act, uid, "", "");
                }

                @Override
                public void onCancel() {
                    loginCanceled();
                }

                @Override
                public void onFailed(String message, String detail) {
                    loginFailed(message);
                }
            });
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGIN);
            loginFailed(e);
        }
    }

    /**
     * 加入账号管理方法
     */
    @Override
    public void logout(Activity ma) {
        Log.d(tag, "logout");
        try {
            // logout takes no listener, and success is reported as soon as it returns without
            // throwing.
            GameSDK.defaultSDK().logout();
            logoutSuccessed();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGOUT);
            logoutFailed(e);
        }
    }


    /** 账号切换成功时，调用此方法告知GameApi后端 */
    public void switchAccountSuccessed(Activity ma, String uid, String name, String token) {
        Log.d(tag, "switchAccount successed");
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(name);
        userInfo.setToken(token);
        // Same steps as loginSuccessed, but Connect gets the switch-account notifier.
        Connect.getInstance().login(ma, userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());
    }

    public void loginFailed(Throwable t) {
        Log.e(tag, "login failed");
        SdkAdapter.printThrowableInfo(t);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed(t.getMessage(), "");
        }
    }

    public void logoutFailed(Throwable t) {
        Log.e(tag, "logout failed");
        SdkAdapter.printThrowableInfo(t);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(t.getMessage(), "");
        }
    }

    /**
     * 提交游戏角色信息
     */
    @Override
    public void setGameRoleInfo(final Activity ma, final GameRoleInfo info, boolean isCreateRole) {
        Log.d(tag, "setGameRoleInfo");
        // Copies info into CheckGameRoleInfo first; the getters below read from there.
        CheckGameRoleInfo.setGameRoleInfo(info);
        // Logs the submit time in whole seconds under an error-level tag.
        Log.e("提交角色信息", System.currentTimeMillis() / 1000L + "");
        try {
            // RoleInfo takes role id, role name, server id, server name, the level as a long and
            // the current time in seconds; a level of "12" becomes 12L, while "Lv12" or an empty
            // level throws NumberFormatException, which skips submitRoleInfo and only prints the
            // stack trace.
            RoleInfo roleInfo = new RoleInfo(CheckGameRoleInfo.getGameRoleID(),
                    CheckGameRoleInfo.getGameRoleName(),
                    CheckGameRoleInfo.getServerID(),
                    CheckGameRoleInfo.getServerName(),
                    Long.parseLong(CheckGameRoleInfo.getGameRoleLevel()),
                    System.currentTimeMillis() / 1000);
            GameSDK.defaultSDK().submitRoleInfo(roleInfo);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
    }
}
