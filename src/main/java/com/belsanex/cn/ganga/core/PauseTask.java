/*
 * Runnable that forwards an activity pause to the activity stub the SdkManager returns, then logs
 * it. The log line is skipped when onPause throws, and that Exception is logged with its text and
 * swallowed.
 */
package com.belsanex.cn.ganga.core;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.util.StringTable;

final class PauseTask implements Runnable {
	private final Activity activity;
	private SdkManager sdk;

	PauseTask(SdkManager sdk, Activity activity) {
        this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
            this.sdk.getActivityStub(this.activity).onPause(this.activity);
			Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_PAUSE));
		} catch (Exception e) {
			Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_PAUSE) + " e=" + e.toString());
		}
	}
}
