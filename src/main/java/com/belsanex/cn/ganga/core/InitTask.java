package com.belsanex.cn.ganga.core;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.util.StringTable;

/**
 * Runnable that logs and then binds the init listener to the adapter through
 * SdkManager.bindInitListener; exceptions are logged, not rethrown.
 */
final class InitTask implements Runnable {
	private final Activity activity;
	private final SFOnlineInitListener listener;
	private SdkManager sdk;

	InitTask(SdkManager sdk, Activity activity, SFOnlineInitListener listener) {
        this.sdk = sdk;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
            Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_INIT));
            // Exception is caught but Error is not, unlike LoginTask, which catches Throwable. An
            // Error thrown from the adapter escapes run.
            this.sdk.bindInitListener(this.activity, this.listener);
		} catch (Exception e) {
			Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_INIT) + " e = " + e.toString());
		}
	}
}
