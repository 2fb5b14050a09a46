/*
 * Adapter that receives the game activity's lifecycle events, each call carrying the activity it
 * concerns.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

public interface IActivityStub {
	void onCreate(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);
}
