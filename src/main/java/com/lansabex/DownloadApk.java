/*
 * Holds one public static Cocos2dxActivity reference, null until something assigns it.
 */
package com.lansabex;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DownloadApk {
	public static Cocos2dxActivity context;
}
