/*
 * Runnable that forwards an activity destroy to the activity stub the SdkManager returns, logs it,
 * and then calls invokePluginCreate with the same activity. An Exception from any step is logged
 * with its text and swallowed.
 */
package com.belsanex.cn.ganga.core;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.util.StringTable;

final class DestroyTask implements Runnable {
	private final Activity activity;
	private SdkManager sdk;

	DestroyTask(SdkManager sdk, Activity activity) {
        this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
            this.sdk.getActivityStub(this.activity).onDestroy(this.activity);
			Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_DESTROY));
            this.sdk.invokePluginCreate(this.activity);
		} catch (Exception e) {
			Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_DESTROY) + " e=" + e.toString());
		}
	}
}
