/*
 * Hosts one ISDKActivity per launch. It takes that object from opening using the Intent key and
 * routes onCreate and the back key to it.
 */
package sdk.yuxuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * SDK的界面,布局和控件按名字查找
 */
public class SDKActivity extends Activity {

	static final String KEY = "sdk.yuxuan.activity";

	private ISDKActivity sdkActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// remove consumes the entry, so each registered ISDKActivity is handed to only one
		// SDKActivity.
		sdkActivity = ISDKActivity.opening.remove(getIntent().getIntExtra(KEY, 0));
		sdkActivity.activity = this;
		sdkActivity.onCreate();
	}

	public void setLayout(String layoutName) {
		// Layout and id names must exist in this package's resources, because getIdentifier yields
		// 0 for unknown names.
		setContentView(getResources().getIdentifier(layoutName, "layout", getPackageName()));
	}

	public View findViewByName(String idName) {
		return findViewById(getResources().getIdentifier(idName, "id", getPackageName()));
	}

	@Override
	public void onBackPressed() {
		if (!sdkActivity.onBackKey()) {
			super.onBackPressed();
		}
	}
}
