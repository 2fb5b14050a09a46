package com.lansabex;

import android.content.Intent;

import com.quicksdk.QuickSdkSplashActivity;

public class MySplashActivity extends QuickSdkSplashActivity{
	@Override
	public void onSplashStop() {
		// Finishing the splash keeps Back from returning to it.
		Intent intent = new Intent(this, Main.class); // mainActivity为游戏的欢迎页Activity
		startActivity(intent);
		finish();
	}
    
	/**
	 * 该方法要求返回闪屏的背景色，包含边框
	 * return int 颜色值
	 * 如背景色为白色，则返回 0xFFFFFFFF
	 * 如背景色为黑色，则返回 0xFF000000
	 * 如背景色为透明色，则返回 Color.TRANSPARENT
	 */
	@Override
	public int getBackgroundColor() {
		// ARGB, opaque white.
		return 0xFFFFFFFF;
	}
}
