/*
 * Runnable that logs a StringTable message and then forwards an activity resume to the activity
 * stub the SdkManager returns for that activity. An Exception from either step is logged with its
 * text and swallowed.
 */
package com.belsanex.cn.ganga.core;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.util.StringTable;

final class ResumeTask implements Runnable {
	private final Activity activity;
	private SdkManager sdk;

	ResumeTask(SdkManager sdk, Activity activity) {
        this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
            Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_RESUME));
            this.sdk.getActivityStub(this.activity).onResume(this.activity);
		} catch (Exception e) {
			Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_RESUME) + " e = " + e.toString());
		}
	}
}
