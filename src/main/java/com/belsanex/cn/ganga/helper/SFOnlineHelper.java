/*
 * Game-facing entry point: onCreate stores the activity as the app context, then hands the
 * activity to the SdkManager singleton.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;

import com.belsanex.cn.ganga.core.SdkManager;
import com.belsanex.cn.ganga.util.DeviceInfo;

/**
 * The game's entry point into the SDK.
 */
public final class SFOnlineHelper {
	public static void onCreate(Activity activity) {
		// Must come first, because the protocol segments read the context back through
		// DeviceInfo.getAppContext.
		DeviceInfo.setAppContext(activity);
		SdkManager.getInstance().onActivityCreate(activity);
	}
}
