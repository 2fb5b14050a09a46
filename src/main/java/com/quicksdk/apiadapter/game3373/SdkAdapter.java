/*
 * Bridges the framework's SDK lifecycle to GameSDK: init and exit call into GameSDK with
 * listeners, and each outcome goes to the matching notifier held by QuickSDK, looked up on every
 * call and skipped when unset. Failures arrive either through listener callbacks, handled by the
 * string overloads, or as exceptions thrown during the call, which are reported to ExCollector and
 * passed to the Throwable overloads that log a full stack trace. init also registers a logout
 * listener that hands channel-side logouts to UserAdapter.
 */
package com.quicksdk.apiadapter.game3373;

import android.app.Activity;
import android.util.Log;

import com.c3733.sdk.GameSDK;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * QuickSDK SDK接口适配器
 */
public class SdkAdapter implements ISdkAdapter {
    /**
     * Static so the static printThrowableInfo can use it; UserAdapter also calls that method.
     */
    private static String tag = ActivityAdapter.TAG;

    /**
     * 内部类
     */
    private static class AdapterHolder {
        final static SdkAdapter instance = new SdkAdapter();
    }

    /**
     * 获取SDK接口适配器单例
     *
     * @return SDK接口适配器单例
     */
    public static SdkAdapter getInstance() {
        return AdapterHolder.instance;
    }

    /**
     * Writes the whole stack trace, causes included, as one error log entry between begin and end
     * markers.
     */
    public static void printThrowableInfo(Throwable t) {
        Log.e(tag, "====printThrowableInfo begin====");
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        String trace = sw.toString();
        Log.e(tag, trace);
        Log.e(tag, "====printThrowableInfo end====");
    }

    /**
     * Nothing in this class changes it, so isShowExitDialog always answers true.
     */
    private boolean showExitDialog = true; // 退出框隐藏开关 ,true 显示 ,false 隐藏


    public void initSuccessed() {
        Log.d(tag, "init successed");
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    public void initFailed(String message) {
        Log.e(tag, "init failed:" + message);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            // A null message becomes an empty string; the second argument is always empty.
            QuickSDK.getInstance().getInitNotifier().onFailed(message != null ? message : "", "");
        }
    }


    @Override
    public void checkUpdate(final Activity act) {
    }

    @Override
    public void init(Activity act) {
        Log.d(tag, "init");

        try {
            // Registered before init is called; a logout notice from the channel clears the stored
            // user in UserAdapter and fires the logout notifier.
            GameSDK.defaultSDK().registerOnLogoutNotifyListener(new com.c3733.sdk.SDKLogoutNotifier() {
                @Override
                public void onSuccess() {
                    // 渠道SDK通知登出
                    UserAdapter.getInstance().logoutSuccessed();
                }
            });
            // Results come back through this listener's callbacks; the catch below sees only
            // exceptions thrown by the calls themselves.
            GameSDK.defaultSDK().init(act, new com.c3733.sdk.SDKInitNotifier() {
                @Override
                public void onSuccess() {
                    initSuccessed();
                }

                @Override
                public void onFailed(String message, String detail) {
                    initFailed(message);
                }
            });
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.INIT);
            // Uses the Throwable overload, which forwards getMessage instead of a supplied text.
            initFailed(e);
        }
    }


    public void exitSuccessed() {
        Log.d(tag, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    public void exitFailed(String message) {
        Log.e(tag, "exit failed :" + message);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(message != null ? message : "", "");
        }
    }

    /************************************************ 退出 ***********************************************/


    @Override
    public void exit(Activity act) {
        Log.d(tag, "exit");
        try {
            GameSDK.defaultSDK().exit(act, new com.c3733.sdk.SDKExitNotifier() {
                @Override
                public void onSuccess() {
                    exitSuccessed();
                }

                @Override
                public void onFailed(String message, String detail) {
                    exitFailed(message);
                }
            });
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.EXIT);
            // Same pattern as init: a thrown exception is reported under the EXIT node, then
            // passed to the Throwable overload.
            exitFailed(e);
        }
    }

    @Override
    public boolean isShowExitDialog() {
        return showExitDialog;
    }


    ////////////////////////////////////////////////// 额外 ////////////////////////////////////

    public void exitFailed(Throwable t) {
        Log.e(tag, "exit failed");
        printThrowableInfo(t);

        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(t.getMessage(), "");
        }
    }

    /** 获取渠道SDK版本号 */
    @Override
    public String getChannelSdkVersion() {
        // Both versions are fixed strings, not read from GameSDK.
        return "8.1";
    }

    /**
     * 获取游戏所使用的QuickSDK子版本号
     *
     * @return 版本号
     */
    @Override
    public String getSdkSubVersion() {
        return "5";
    }

    public void initFailed(Throwable t) {
        Log.e(tag, "init failed");
        printThrowableInfo(t);

        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(t.getMessage(), "");
        }
    }
}
