package com.belsanex.cn.ganga.util;

import android.util.Log;

/**
 * Debug output of the SDK.
 */
public final class DebugLog
{
	public static void debug(String tag, String message)
	{
		// Every call goes to Log.d; nothing here switches it off.
		Log.d(tag, message);
	}
}
