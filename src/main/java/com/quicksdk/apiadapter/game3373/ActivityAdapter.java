/*
 * As a compile-time constant, TAG is inlined into every class that uses it.
 */
package com.quicksdk.apiadapter.game3373;

/**
 * 渠道适配器共用的日志标签
 */
public class ActivityAdapter {
    public static final String TAG = "channel.game3373";
}
