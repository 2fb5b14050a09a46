/*
 * Main game activity. The native game library loads when the class loads, and onCreate initialises
 * the QuickSDK Sdk, Liblyt, the SDK wrapper and SFOnlineHelper and keeps the screen on. Each
 * lifecycle callback forwards to those helpers. onDestroy and onActivityResult reach helpers
 * before calling super; the other callbacks call super first.
 */
package com.lansabex;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.quicksdk.Sdk;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Main extends Cocos2dxActivity {
	private static boolean isCreate;

	static {
        // Runs once when the class is first loaded, so the native code is there before any
        // Cocos2dx call made during onCreate.
        System.loadLibrary("game");
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		Sdk.getInstance().onCreate(this);
		Liblyt.init(this,"pg1");
		// SDK.init creates the singleton only on its first call. The SDK.getInstance calls in
		// onResume, onPause, onDestroy and onActivityResult depend on it having run.
		SDK.init(this);
		getWindow().setFlags (  
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		SFOnlineHelper.onCreate(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SDK.getInstance().onResume();
		Liblyt.onResume(this);
		Sdk.getInstance().onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SDK.getInstance().onPause();
		Liblyt.onPause(this);
		Sdk.getInstance().onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Helpers are shut down while the activity is still valid, before super.onDestroy.
		SDK.getInstance().onDestroy();
		Liblyt.onDestroy(this);
		Sdk.getInstance().onDestroy(this);
		super.onDestroy();
	}
	
	//sdk开发需要实现此方法，SDK内需要该回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		//渠道整合
		Sdk.getInstance().onActivityResult(this,requestCode, resultCode, data);
	}
	
	@Override
	protected void onRestart() {
		//渠道整合
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}
	
	@Override
	protected void onStop() {
		//渠道整合
		super.onStop();
		Sdk.getInstance().onStop(this);
	}
	
	@Override
	protected void onStart() {
		//渠道整合
		super.onStart();
		Sdk.getInstance().onStart(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		//渠道整合
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}
}
