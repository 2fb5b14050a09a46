/*
 * Runnable that logs a fixed StringTable message, then asks the SdkManager for the charger bound
 * to the stored context and calls its charge method with the stored PayInfo. Any Exception is only
 * logged, so the task never throws to its caller.
 */
package com.belsanex.cn.ganga.core;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.util.StringTable;

final class ChargeTask implements Runnable {
	private final Context context;
	private final PayInfo info;
	private SdkManager sdk;

	ChargeTask(SdkManager sdk, Context context, PayInfo info) {
        this.sdk = sdk;
		this.context = context;
		this.info = info;
	}

	@Override
	public final void run() {
        Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_CHARGE));
		try {
            this.sdk.getCharger(this.context).charge(this.context, this.info);
		} catch (Exception e) {
            Log.w(this.sdk.logTag, IUtils.bytesToString(StringTable.LOG_CHARGE) + " e = " + e.toString());
		}
	}
}
