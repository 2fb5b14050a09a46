/*
 * Runs the SDK's sign-in screens and reports a successful sign-in back to the game. On creation it
 * reads the saved username and password from the SDK and picks one of two paths: the auto-login
 * screen, which posts the saved credentials, or the manual login form. Login, auto-login and
 * registration all build a query string with the SDK's channel and game ids, pass it through
 * Encode.Encode with YuxuanSDK.KEY, URL-encode the result and post it as the single form field
 * "data" through Loading. Each status-100 reply goes to the private onLogin, which saves the
 * returned account, notifies the game and finishes the screen.
 */
package sdk.yuxuan.sdk;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.yuxuan.activity.ISDKActivity;
import sdk.yuxuan.utils.Encode;
import sdk.yuxuan.utils.Http;
import sdk.yuxuan.utils.Utils;

public class Login extends ISDKActivity {

	private YuxuanSDK sdk;
	/**
	 * Game-supplied callback, invoked from the private onLogin after a successful login or
	 * registration.
	 */
	private YuxuanSDK.ISDKLogin onLogin;

	public Login(Context mContext, YuxuanSDK sdk, YuxuanSDK.ISDKLogin onLogin) {
		super(mContext);
		this.sdk = sdk;
		this.onLogin = onLogin;
	}

	@Override
	public void onCreate() {
		// Both getters fall back to the empty string in SharedPreferences, so a first launch, or a
		// saved name without a password, opens the manual form; auto-login needs both values.
		String username = this.sdk.username();
		String password = this.sdk.password();
		if (username.equals("") || password.equals("")) {
			login();
		} else {
			autoLogin(username, password);
		}
	}

	private void autoLogin(String username, String password) {
		activity.setLayout("auto_login_layout");

		// 显示用户名
		TextView textView1 = (TextView) activity.findViewByName("textView1");
		// Shows the saved name while the request is running, so the user can see which account is
		// being used.
		textView1.setText(username);

		// 先提取Meta-inf里的渠道号和游戏ID
		String cid = sdk.qid;
		String gameId = sdk.gameId;
		
		//开始自动登录
		String data = Encode.Encode("username=" + Encode.URLEncode(username) + "&password="
				+ Encode.URLEncode(password) + "&q_id=" + cid + "&game_id=" + gameId, YuxuanSDK.KEY);
		
		//async http
		Loading loading = new Loading(activity, "自动登录中。。。");
		// Lets the user drop the saved account and switch to the manual form while the auto-login
		// request is still loading.
		loading.setButtonEvent("切换账号", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				login();
			}
		});
		loading.http("https://sdk.gamesdk.example/Sdk/Login", "data=" + Encode.URLEncode(data), new Http.IHttp() {
			
			@Override
			public void onHttp(String data) {
				// A reply that is not JSON, or lacks status, msg or info fields, throws
				// JSONException and also falls back to the manual form.
				try {
					
					JSONObject json = new JSONObject(data);
					int status = json.getInt("status");
					// Only status 100 counts as success. For any other status the server's msg is
					// shown and the manual form opens so the user can type new credentials.
					if(status==100){
						//登录成功
						JSONObject info = json.getJSONObject("info");

						String user_id = info.getString("user_id");
						String user_name = info.getString("user_name");
						String user_password = info.getString("user_password");
						String q_id = info.getString("q_id");
						String game_id = info.getString("game_id");
						// The server's info fields, not the saved values, are what get stored and
						// reported. For example, a changed password from the server replaces the
						// saved one.
						Login.this.onLogin(user_id, user_name, user_password, q_id, game_id);
					}else{
						String msg = json.getString("msg");
						Login.this.toast(msg);
						Login.this.login();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Login.this.login();
				}
			}
		}, 2);
		
	}

	private void login() {
		activity.setLayout("login_layout");

		// Each call rebuilds the form and attaches new listeners, so returning here from
		// registration or from a failed auto-login starts with a fresh screen.
		final EditText txt_account = (EditText) activity
				.findViewByName("loginAccountText");
		final EditText txt_password = (EditText) activity
				.findViewByName("loginPasswordText");
		TextView loginButton = (TextView) activity.findViewByName("loginLoginBtn");
		TextView registerButton = (TextView) activity.findViewByName("loginRegisterBtn");

		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String account = txt_account.getText().toString();
				String password = txt_password.getText().toString();
				// Only emptiness is checked before sending. Character and length rules apply only
				// to registration.
				if (account.equals("")) {
					Login.this.toast("账号不能为空");
					return;
				} else if (password.equals("")) {
					Login.this.toast("密码不能为空");
					return;
				}
				
				//开始登录
				String data = Encode.Encode("username=" + Encode.URLEncode(account) + "&password="
						+ Encode.URLEncode(password) + "&q_id=" + Login.this.sdk.qid + "&game_id=" + Login.this.sdk.gameId, YuxuanSDK.KEY);
				// async http

				new Loading(activity, "登录中。。。").http("https://sdk.gamesdk.example/Sdk/Login",
						"data=" + Encode.URLEncode(data), new Http.IHttp() {
							@Override
							public void onHttp(String data) {
								try {
									JSONObject json = new JSONObject(data);
									int status = json.getInt("status");
									if (status == 100) {
										//登录成功
										JSONObject info = json.getJSONObject("info");

										String user_id = info.getString("user_id");
										String user_name = info.getString("user_name");
										String user_password = info.getString("user_password");
										String q_id = info.getString("q_id");
										String game_id = info.getString("game_id");
										Login.this.onLogin(user_id, user_name, user_password, q_id, game_id);
									} else {
										String msg = json.getString("msg");
										Login.this.toast(msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Login.this.toast("登录失败");
								}
							}
						});
			}
		});

		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches to the registration form. Its own button leads back here through
				// login().
				Login.this.register();
			}
		});
	}

	private void register() {
		activity.setLayout("register_layout");

		final EditText txt_account = (EditText) activity
				.findViewByName("registerUsernameText");
		final EditText txt_password = (EditText) activity
				.findViewByName("registerPasswordText");
		TextView loginButton = (TextView) activity.findViewByName("registerLoginBtn");
		TextView registerButton = (TextView) activity.findViewByName("registerRegisterBtn");
		// Going back rebuilds the login form through login(), which discards whatever was typed on
		// the registration screen.
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Login.this.login();
			}
		});
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String username = txt_account.getText().toString();
				String password = txt_password.getText().toString();
				// The checks stop at the first failure in this order: empty account, empty
				// password, username filter, password filter. Per the messages, the username is
				// letters and digits up to 12 characters and the password up to 20.
				if(username.equals("")){
					Login.this.toast("账号不能为空");
				}else if(password.equals("")){
					Login.this.toast("密码不能为空");
				}else if(!Utils.usernameFilter(username)){
					Login.this.toast("用户名由字母和数字组成,长度最多12个字符");
				}else if(!Utils.passwordFilter(password)){
					Login.this.toast("密码由字母和数字组成,长度最多20字符");
				}else{
					//注册账号
					Login.this.register(username, password);
				}
			}
		});
	}
	
	
	private void register(final String username,final String password){
		// The registration payload also carries the SDK's device id and model. As in login, the
		// encoded string is URL-encoded once more as the data field.
		String data = Encode.Encode("username=" + username + "&password="
				+ password + "&q_id=" + Login.this.sdk.qid + "&game_id=" + Login.this.sdk.gameId + "&Device_Id=" + Login.this.sdk.Device_Id + "&Android=" + Login.this.sdk.Android, YuxuanSDK.KEY);
		// async http
		
		new Loading(activity, "注册中。。。").http(
				"https://sdk.gamesdk.example/Sdk/Reg", "data=" + Encode.URLEncode(data),
				new Http.IHttp() {
					@Override
					public void onHttp(String data) {
						try {
							JSONObject json = new JSONObject(data);
							int status = json.getInt("status");
							// A successful registration logs the user in right away through
							// onLogin, using the account details the server returns.
							if(status==100){
								//注册成功
								JSONObject info = json.getJSONObject("info");
								
								String user_id = info.getString("user_id");
								String user_name = info.getString("user_name");
								String user_password = info.getString("user_password");
								String q_id = info.getString("q_id");
								String game_id = info.getString("game_id");
								Login.this.onLogin(user_id, user_name, user_password, q_id, game_id);
							}else{
								String msg = json.getString("msg");
								Login.this.toast(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Login.this.toast("注册失败");
						}
					}
				});
	}
	
	private void onLogin(String user_id,String user_name,String user_password,String q_id,String game_id){
		
		// The name and password are saved before the callback runs, so the next onCreate takes the
		// auto-login path with these values.
		this.sdk.user_id(user_id);
		this.sdk.username(user_name);
		this.sdk.password(user_password);
		
		// Creates the floating icon only if none exists yet on this SDK instance.
		this.sdk.showFloatIcon();
		this.onLogin.onSDK(user_id, user_name);
		this.toast(user_name + "登录成功！");
		
		//关闭登录界面
		activity.finish();
		
	}
}
