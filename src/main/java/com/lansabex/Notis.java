/*
 * Static utilities reached from Lua through the activity stored by init, which must run before any
 * other method here. ver and mac answer a Lua function handle on the calling thread and then
 * release it. URL opening, vibration and notification clearing are posted to the UI thread.
 * Pending messages sit in the static msgList: loop counts each entry down and passes expired ones
 * to sendMsg before dropping them. The constructor binds and starts a service by action name.
 */
package com.lansabex;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;

public class Notis {
	private static Cocos2dxActivity context;
	private static Notis instance;
	private ServiceConnection conn;
	
	public static void init(Cocos2dxActivity context){
		Notis.context=context;
	}
	
	public static void ver(int rhand){
		PackageManager pm = context.getPackageManager();
		
		String versionName="";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// If the package lookup fails, versionName stays empty, so Lua still gets a string and the
		// handle is still released.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(rhand, versionName);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(rhand);
	}
	
	public static void mac(int rhand){
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean wifiConnected = wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED;
        
        String mac="";
        // The MAC is read only while Wi-Fi is connected; otherwise Lua receives an empty string.
        if(wifiConnected){
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Wi-Fi is switched on if it is reported disabled before the connection info is read.
            if (!wifi.isWifiEnabled()){
            	wifi.setWifiEnabled(true);
            }
            
            mac=wifi.getConnectionInfo().getMacAddress();
        }
        
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(rhand, mac);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(rhand);
	}
	
	public static void clock(float number){
		
	}
	
	public static void url(final String url){
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			    context.startActivity(intent);
			}
		});
	}
	
	public static void push(String str,float time){
	}
	
	public static void enable(float flag){
	}
	
	/**
	 * Clears both the Java-side queue and every notification this app has posted.
	 */
	public static void remove(){
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				msgList.clear();
				NotificationManager notifiManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				notifiManager.cancelAll();
			}
		});
	}
	
	/**
	 * dt is subtracted from every entry on each call. An entry at 5 with dt 3 drops to 2; at the
	 * next dt of 3 it reaches -1 and is sent.
	 */
	public static void loop(int dt){
		Log.v("Notis", "loop");
		// 倒计时到期的消息先收集，再发送并移除
		ArrayList<NotisVo> dueList = new ArrayList<NotisVo>();
		for (NotisVo vo : msgList) {
			vo.setTime(vo.getTime() - dt);
			if (vo.getTime() <= 0) {
				dueList.add(vo);
			}
		}
		// Due entries are removed in a second pass, because removing from msgList inside the first
		// for-each would throw ConcurrentModificationException.
		for (NotisVo vo : dueList) {
			instance.sendMsg(vo.getMsg());
			msgList.remove(vo);
		}
	}
	
	/**
	 * Each entry's time is a countdown in the same unit as loop's dt.
	 */
	public static ArrayList<NotisVo>msgList=new ArrayList<NotisVo>();
	private int id=0;

	public void sendMsg(String msg) {
	}
	
	public static void vibrate(final float milliseconds){
		//震动milliseconds毫秒    
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Vibrator vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
				// The float is truncated to whole milliseconds, so 250.9 vibrates for 250.
				vibrator.vibrate((long) milliseconds);
			}
		});
	}
	
	public static void vibrate(final String json){
		//以pattern方式震动，-1代表不重复，0代表一直循环 
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONArray array = new JSONArray(json);
					long[] pattern = new long[array.length()];
					// Each JSON number is copied to the same index, so the pattern keeps the
					// array's order.
					for (int i = (array.length() - 1); i >= 0; i--) {
						pattern[i] = array.getLong(i);
					}
					Vibrator vibrator = (Vibrator) context
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(pattern, -1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public Notis(){
        conn = new ServiceConnection()
        {
            @Override
            public void onServiceDisconnected(ComponentName name)
            {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
            }
        };
        
        //放入notis服务
		context.bindService(new Intent("com.lansabex.NotisService"), conn, Context.BIND_AUTO_CREATE);
		// The service is bound with auto-create and also started with the same action intent, so
		// it stays running after the binding goes away.
		context.startService(new Intent("com.lansabex.NotisService"));
	}
}
