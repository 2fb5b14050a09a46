/*
 * Runnable that passes the activity and the SFOnlineExitListener to the exiter the SdkManager
 * returns for that activity, and runs its exit.
 */
package com.belsanex.cn.ganga.core;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.util.StringTable;

final class ExitTask implements Runnable {
	private final Activity activity;
	private final SFOnlineExitListener listener;
	private SdkManager sdk;

	ExitTask(SdkManager sdk, Activity activity, SFOnlineExitListener listener) {
        this.sdk = sdk;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
            this.sdk.getExiter(this.activity).exit(this.activity,
					this.listener);
			// Logged only when exit returns without throwing; a failure is logged in the catch
			// instead, with the exception text appended.
			Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_EXIT));
		} catch (Exception e) {
			Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_EXIT) + " e=" + e.toString());
		}
	}
}
