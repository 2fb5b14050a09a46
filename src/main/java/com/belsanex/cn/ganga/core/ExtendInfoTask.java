/*
 * Runnable that logs a StringTable message and then hands the context and PayExtendInfo to the
 * SdkManager's doPayExtend.
 */
package com.belsanex.cn.ganga.core;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.util.StringTable;

final class ExtendInfoTask implements Runnable {
	private final Context context;
	private final PayExtendInfo param;
	private SdkManager sdk;

	ExtendInfoTask(SdkManager sdk, Context context, PayExtendInfo param) {
        this.sdk = sdk;
		this.context = context;
		this.param = param;
	}

	@Override
	public final void run() {
		// The log call sits inside the try, so an Exception from it or from doPayExtend is caught,
		// logged with its text and not rethrown.
		try {
            Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_PAY_EXTEND));
            this.sdk.doPayExtend(this.context, this.param);
		} catch (Exception e) {
			Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_PAY_EXTEND) + " e = " + e.toString());
		}
	}
}
