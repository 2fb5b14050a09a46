/*
 * Starts the SDK when the activity is created and chains every step through callbacks: login runs
 * only inside the init callback, and role creation and payment only after login reports a user,
 * and each callback's data is logged under TAG.
 */
package sdk.yuxuan.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import sdk.yuxuan.sdk.YuxuanSDK;

/**
 * 示例:游戏Activity初始化YuxuanSDK,登录后创建角色并支付,打印各回调收到的内容
 */
public class ExampleGameActivity extends Activity {

	static final String TAG = "YuxuanExample";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YuxuanSDK.Init(this, new YuxuanSDK.ISDKInit() {
			@Override
			public void onInit(final YuxuanSDK sdk) {
				Log.i(TAG, "onInit: " + sdk);
				sdk.login(new YuxuanSDK.ISDKLogin() {
					@Override
					public void onSDK(String user_id, String username) {
						Log.i(TAG, "onSDK: " + user_id + " " + username);
						// The role id and name here are the same ones passed to pay below.
						sdk.createPlayer("r1", "hero", 1);
						sdk.pay(6, 1, "r1", "hero", "gold60", new YuxuanSDK.ISDKPay() {
							@Override
							public void onPay(int status) {
								Log.i(TAG, "onPay: " + status);
							}
						});
					}
				});
			}
		});
	}
}
