/*
 * Extension-call adapter kept as a lazily built singleton; it logs each query and call, reports no
 * extension code as supported, and answers every call with an empty string.
 */
package com.quicksdk.apiadapter.game3373;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IExtendAdapter;

/**
 * QuickSDK自定义接口适配器
 */
public class ExtendAdapter implements IExtendAdapter {

    private String tag = ActivityAdapter.TAG;

    /**
     * 内部类
     */
    private static class AdapterHolder {
        /**
         * The JVM builds this instance once, when getInstance first touches the holder class.
         */
        final static ExtendAdapter instance = new ExtendAdapter();
    }

    /**
     * 获取自定义接口适配器单例
     *
     * @return 自定义接口适配器单例
     */
    public static ExtendAdapter getInstance() {
        return AdapterHolder.instance;
    }

    /** 检查扩展功能是否实现 */
    @Override
    public boolean isFunctionSupported(int code) {
        Log.d(tag, "isSupportedFunc");
        return false;
    }

    @Override
    public String callFunction(Activity act, int code) {
        Log.d(tag, "callFunction");
        return "";
    }
}
