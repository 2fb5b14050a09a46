/*
 * Lets the base package use DeviceInfo.bytesToString by delegating to it unchanged.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.util.DeviceInfo;

public final class IUtils {
	public static String bytesToString(byte[] bytes) {
		return DeviceInfo.bytesToString(bytes);
	}
}
