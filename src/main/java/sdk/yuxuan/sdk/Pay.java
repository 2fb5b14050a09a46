/*
 * Shows the payment screen for one order. onCreate generates a random UUID order number, posts the
 * order details with the user, channel and game ids, and on status 100 loads the returned pay_url
 * in the WebView. Leaving through the back key or the back button sends the same order number to a
 * status endpoint. The server's msg is shown, its status goes to the game's callback, and the
 * screen closes. sdkorder is the state that links the order request and the later status check.
 */
package sdk.yuxuan.sdk;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.yuxuan.activity.ISDKActivity;
import sdk.yuxuan.utils.Encode;
import sdk.yuxuan.utils.Http;

public class Pay extends ISDKActivity {

	private YuxuanSDK sdk;
	/**
	 * Sent to the server as the "gold" field.
	 */
	private int sum;//数量
	private int server_id;//服务器ID
	private String role_id;//角色ID
	private String role_name;//角色昵称
	private String goods_id;//游戏商品ID
	private YuxuanSDK.ISDKPay payCallback; //支付回调
	/**
	 * Set in onCreate. It is the only value the status query sends.
	 */
	private String sdkorder;
	
	public Pay(Context mContext,YuxuanSDK sdk,int sum,int server_id,String role_id,String role_name,String goods_id,YuxuanSDK.ISDKPay payCallback) {
		super(mContext);
		this.sdk = sdk;
		this.sum = sum;
		this.server_id = server_id;
		this.role_id = role_id;
		this.role_name = role_name;
		this.goods_id = goods_id;
		this.payCallback = payCallback;
	}

	@Override
	public boolean onBackKey() {
		// get pay status
		String data = Encode.Encode("sdkorder="+this.sdkorder, YuxuanSDK.KEY);
		new Loading(activity, "获取订单状态。。。").http(
				"https://sdk.gamesdk.example/Sdk/Sdkzfyz", "data=" + Encode.URLEncode(data),
				new Http.IHttp() {
					@Override
					public void onHttp(String data) {
						try {
							System.out.println(data);
							JSONObject json = new JSONObject(data);
							int status = json.getInt("status");
							String msg = json.getString("msg");
							Pay.this.toast(msg);
							// Any status is passed on unchanged, not only 100, so the game must
							// interpret the code itself.
							Pay.this.payCallback.onPay(status);
							//Close pay activity
							Pay.this.activity.finish();
						} catch (JSONException e) {
							e.printStackTrace();
							// An unreadable status reply still closes the screen, but payCallback
							// is not called.
							Pay.this.activity.finish();
						}
					}
				},10);
		return true;
	}


	@Override
	protected void onCreate() {
		activity.setLayout("pay_layout");
		
		//生成订单号
		this.sdkorder = UUID.randomUUID().toString();
		
		//设置后退按钮事件
		activity.findViewByName("backBtn").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Pay.this.onBackKey();
			}
		});
		
		//请求生成订单
		String data = Encode.Encode("username="+Encode.URLEncode(sdk.username())+"&user_id="+sdk.user_id+"&q_id="+sdk.qid+"&game_id="+sdk.gameId+"&gold="+sum+"&goods_id="+goods_id+"&role_id="+role_id+"&role_name="+Encode.URLEncode(role_name)+"&server_id="+server_id+"&sdkorder="+sdkorder, YuxuanSDK.KEY);
		new Loading(activity, "生成订单中。。。").http(
				"https://sdk.gamesdk.example/Sdk/Pay", "data=" + Encode.URLEncode(data),
				new Http.IHttp() {
					@Override
					public void onHttp(String data) {
						try {
							System.out.println(data);
							JSONObject json = new JSONObject(data);
							int status = json.getInt("status");
							// The page is loaded only on status 100. Otherwise the screen stays
							// without content until the user backs out, which still triggers the
							// status query.
							if(status==100){
								//生成订单成功
								JSONObject info = json.getJSONObject("info");
								String pay_url = info.getString("pay_url");
								
								//提取pay_url
								WebView webView = (WebView) Pay.this.activity.findViewByName("webView1");
                                // JavaScript is switched on before loadUrl so the page loads with
                                // it enabled.
                                webView.getSettings().setJavaScriptEnabled(true); 
                                webView.loadUrl(pay_url);
							}else{
								String msg = json.getString("msg");
								Pay.this.toast(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Pay.this.toast("生成订单失败");
						}
					}
				});
	}
	
	
}
