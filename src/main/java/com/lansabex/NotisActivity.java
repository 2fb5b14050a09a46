/*
 * Shows nothing itself: it launches Main and finishes at once.
 */
package com.lansabex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NotisActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 把游戏界面带回前台，然后关闭自己
		Intent intent = new Intent(this, Main.class);
		// Brings an existing Main to the front instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}
}
