/*
 * Runnable that logs a StringTable message and then calls logout on the user manager the
 * SdkManager returns for the activity, passing the caller's extra object through unchanged.
 */
package com.belsanex.cn.ganga.core;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.util.StringTable;

final class LogoutTask implements Runnable {
	private final Activity activity;
	private final Object extra;
	private SdkManager sdk;

	LogoutTask(SdkManager sdk, Activity activity, Object extra) {
        this.sdk = sdk;
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public final void run() {
		// Catches Throwable, not just Exception, so errors from logout are logged too and never
		// leave run.
		try {
			Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_LOGOUT));
            this.sdk.getUserManager(this.activity).logout(
					this.activity, this.extra);
		} catch (Throwable e) {
			Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_LOGOUT) + " e = " + e.toString());
		}
	}
}
