/*
 * Each constructor call registers the instance under a fresh key and launches SDKActivity with
 * that key. SDKActivity later takes the instance out of opening, binds itself as activity and
 * calls onCreate.
 */
package sdk.yuxuan.activity;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK的界面:打开SDKActivity,界面建好后调用onCreate()
 */
public abstract class ISDKActivity {

	// 等待界面打开的ISDKActivity,键随Intent传给SDKActivity
	static final Map<Integer, ISDKActivity> opening = new HashMap<Integer, ISDKActivity>();
	private static int lastKey;

	/**
	 * Null until SDKActivity.onCreate binds it, so toast works only from onCreate onward.
	 */
	protected SDKActivity activity;

	public ISDKActivity(Context context) {
		// Keys start at 1, so the 0 default of getIntExtra matches no entry.
		int key = ++lastKey;
		opening.put(key, this);
		Intent intent = new Intent(context, SDKActivity.class);
		intent.putExtra(SDKActivity.KEY, key);
		context.startActivity(intent);
	}

	protected abstract void onCreate();

	/**
	 * 后退键,返回true时界面不关闭
	 */
	public boolean onBackKey() {
		return false;
	}

	public void toast(String msg) {
		Toast(activity, msg);
	}

	public static void Toast(Context context, String msg) {
		android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
	}
}
