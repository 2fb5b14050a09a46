package com.belsanex.cn.ganga.core;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.util.StringTable;

/**
 * Runnable calling invokePluginInit, then forwarding onCreate; the log line comes after the call,
 * so it appears only when the adapter returned normally.
 */
final class CreateTask implements Runnable {
	private final Activity activity;
	private SdkManager sdk;

	CreateTask(SdkManager sdk, Activity activity) {
        this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
            this.sdk.invokePluginInit(this.activity);
            // Plugin init has to run before onCreate. If it throws, the stub's onCreate is skipped
            // and only the error is logged.
            this.sdk.getActivityStub(this.activity).onCreate(this.activity);
			Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_CREATE));
		} catch (Exception e) {
			Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_CREATE) + " e=" + e.toString());
		}
	}
}
