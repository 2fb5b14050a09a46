/*
 * Sets up the SDK and serves as its entry point. Init builds one static instance from the host
 * Activity: it reads the device id and model, takes the channel and game ids from META-INF entries
 * in the APK, and opens the "yuxuanSDK" preferences, then passes the instance to the onInit
 * callback. login and pay create the Login and Pay screens with this instance, and those classes
 * read the package-private id fields directly when building requests. Username and password are
 * saved in preferences so that Login can log in again automatically, while user_id is kept only in
 * memory.
 */
package sdk.yuxuan.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.yuxuan.activity.ISDKActivity;
import sdk.yuxuan.utils.Encode;
import sdk.yuxuan.utils.Http;

public class YuxuanSDK {

	/**
	 * Replaced on every Init call.
	 */
	static YuxuanSDK instance;
	/**
	 * The same key is passed to Encode.init and to every Encode.Encode call.
	 */
	public static String KEY = "YOUR_SDK_KEY";
	private Activity context;
	private SharedPreferences sp;
	private FloatView floatView;
	
	String qid;
	String gameId;
	String Device_Id;
	String Android;
	String user_id;
	public static void Init(Activity context,ISDKInit onInit){
		instance = new YuxuanSDK(context);
		instance.init(onInit);
	}
	
	public interface ISDKInit{
		public void onInit(YuxuanSDK sdk);
	}
	
	/**
	 * 读取Meta-inf信息
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static String META_INF(Context context,String fileName) {
		// Returns the first APK entry whose name starts with "META-INF/" plus fileName, decoded as
		// UTF-8. Returns null if no entry matches or an IOException occurs.
		String info = null;
		ZipFile zipFile = null;
		String resultZipFile = context.getApplicationInfo().sourceDir;
		try {
			zipFile = new ZipFile(resultZipFile);
			Enumeration<?> entries = zipFile.entries();
			ZipEntry entry = null;
			while (entries.hasMoreElements()) {
				entry = (ZipEntry) entries.nextElement();
				// This is a prefix match, so any entry whose name merely begins with fileName also
				// qualifies; entries are checked in zip order.
				if (entry.getName().startsWith("META-INF/"+fileName)) {
					byte[] bit = new byte[(int) entry.getSize()];
					InputStream is = zipFile.getInputStream(entry);
					new DataInputStream(is).readFully(bit);
					info = new String(bit, "UTF-8");// 一定要设utf-8 中文
					break;// 结束掉循环
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return info;
	}
	
	@Override
	public String toString() {
		return "渠道ID:"+qid+" 游戏ID:"+gameId;
	}
	
	
	private YuxuanSDK(Activity context){
		
		//init context
		this.context = context;
		//init encode
		Encode.init(YuxuanSDK.KEY);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.Device_Id = tm.getDeviceId();
		this.Android = Build.MODEL;
		try {
			// If the channel entry is missing, META_INF returns null and trim() throws. gameId is
			// then never read, and both ids stay null.
			this.qid = META_INF(context, "lefengwan_channelid").trim();
			this.gameId = META_INF(context, "lefengwan_gameid").trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("--------------qid:"+qid+" gameId:"+gameId+" Device_Id:"+Device_Id+" Android:"+Android);
		
		//init sharedpreferences
		this.sp = context.getSharedPreferences("yuxuanSDK", Context.MODE_PRIVATE);
	}

	private void init(ISDKInit onInit){
		// Runs the callback synchronously on the caller's thread, with the newly built instance.
		onInit.onInit(instance);
	}
	
	void showFloatIcon(){

		if(floatView==null){
			floatView = new FloatView(context);
		}
	}
	
	public interface ISDKLogin{
		public void onSDK(String user_id,String username);
	}
	
	/**
	 * 开始登陆sdk的登陆界面
	 */
	public void login(ISDKLogin onLogin){
		// The Login object is not kept; it receives this instance so it can read the ids and save
		// the account.
		new Login(context, this, onLogin);
	}
	
	public void createPlayer(String role_id,String role_name,int server_id){
		//这里请求服务器创建角色
		String data = Encode.Encode("qu_id="+qid+"&game_id="+gameId+"&role_id="+role_id+"&role_name="+Encode.URLEncode(role_name)+"&username="+Encode.URLEncode(username())+"&server_id="+server_id+"&user_id="+user_id,YuxuanSDK.KEY);
		// async http
		new Loading(context, "正在创建角色。。。").http(
				"https://sdk.gamesdk.example/SDK/Create",
				"data=" + Encode.URLEncode(data),
				new Http.IHttp() {
					@Override
					public void onHttp(String data) {
						// The server's reply is only shown as a toast. Nothing is stored, and no
						// result goes back to the caller.
						System.out.println(data);
						JSONObject json;
						try {
							json = new JSONObject(data);
							String msg = json.getString("msg");
							ISDKActivity.Toast(context, msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	public interface ISDKPay{
		public void onPay(int status);
	}
	
	/**
	 * 游戏进去游戏以后回调
	 */
	public void intoGame(){
		//进入游戏回调
	}
	
	/**
	 * 发起支付
	 */
	public void pay(int sum,int server_id,String role_id,String role_name,String goods_id,ISDKPay payCallback){
		//start pay
		new Pay(context, this, sum, server_id, role_id, role_name, goods_id, payCallback);
	}

	public void close(){
		
	}
	
	void username(String username){
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", username);
		// commit() writes synchronously, so the saved value is in place before Login goes on to
		// notify the game.
		editor.commit();
	}
	
	void password(String password){
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("password", password);
		editor.commit();
	}
	
	String username(){
		// The empty-string default is what Login.onCreate checks to decide against auto-login.
		return sp.getString("username", "");
	}
	
	String password(){
		return sp.getString("password", "");
	}

	public void user_id(String user_id){
		// Kept only in memory, not in preferences, so it is set only after a successful login in
		// the current session.
		this.user_id = user_id;
	}
}
