/*
 * Singleton bridge between Lua and the QuickSDK channel library. The constructor indexes its own
 * public methods by name, registers QuickSDK notifiers and posts SDK initialisation. Lua reaches
 * methods such as login, pay or exit through the static call. call turns a JSON array into
 * arguments, adds the Lua handle at the end and invokes the method by reflection on the UI thread.
 * Login results go back to Lua directly or through the stored loginRhand when the login notifier
 * fires. Logout and account switches ask Lua's global relogin function to start over. Replies go
 * through callBack, which runs on the GL thread and releases the handle.
 */
package com.lansabex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

public class SDK {
	private String url="";
	
	public static final String NAME="pg1";
	private static final String LOG="com.lansabex.SDK";
	private static SDK instance;
	private Cocos2dxActivity context;
	/**
	 * Handle kept by login while the channel login UI is open. The login notifier answers it and
	 * resets it to 0, and 0 means no Lua caller is waiting.
	 */
	private static int loginRhand;
	private JSONObject luaParam=null;
	private ProgressDialog proDlg=null;
	/**
	 * Channel UID cached by the login notifier when no caller is waiting, so the next login call
	 * can answer at once. It is emptied once used.
	 */
	private static String userId="";

	public static void init(Cocos2dxActivity context) {
		// Only the first call builds the instance; later calls with another activity are ignored.
		if (instance == null) {
			instance = new SDK(context);
		}
	}

	public SDK(Cocos2dxActivity context) {
		this.context = context;

		methodMap = new HashMap<String, Method>();

		Class<? extends SDK> clazz = this.getClass();
		// getMethods includes inherited public methods. Keys are names only, so of any overloaded
		// names only the last one listed survives.
		Method[] methods = clazz.getMethods();
		for (int i = 0; i < methods.length; i++) {
			methodMap.put(methods[i].getName(), methods[i]);
		}

		// 设置为竖屏
		QuickSDK.getInstance().setIsLandScape(false);
		// Notifiers are set before Sdk init is posted to the UI thread, so they are in place when
		// the library reports back.
		initQkNotifiers();// 处理SDK各回调方法

		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Sdk.getInstance().init(context,
						"YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
			}
		});

		int type = Extend.getInstance().getChannelType();// 获取渠道类型
		String config = Extend.getInstance().getExtrasConfig("key");// 自定义参数
		// Function 104 is invoked only when the channel reports that it supports it.
		if (Extend.getInstance().isFunctionSupported(104)) {// 判断toolbar是否支持该功能
			Extend.getInstance().callFunction(context, 104);// 调用toolbar功能
		}
	}

	public static SDK getInstance() {
		return instance;
	}
	
	public void onPause(){
		
	}
	
	public void onResume(){
		
	}
	
	public void onDestroy(){
		
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
	}
	
	private HashMap<String, Method> methodMap = null;

	public static void call(final String methodName, final String json,
			final int rhand) {
		// An uninitialised singleton or an unknown name is only logged. rhand is then neither
		// answered nor released.
		if (instance == null) {
			Log.e(LOG, "SDK not init");
			return;
		}

		if (!instance.methodMap.containsKey(methodName)) {
			Log.e(LOG, methodName + "not find");
			return;
		}

		instance.context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Method method = instance.methodMap.get(methodName);
				try {
					ArrayList<Object> params = new ArrayList<Object>();
					// Example: call("pay", "[3,1,600,{...}]", 7) becomes pay(3, 1, 600, roleData,
					// 7). JSON ints arrive as Integer and are unboxed by invoke.
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						params.add(array.get(i));
					}
					// The handle is always appended last, so every method reachable this way must
					// take int rhand as its final parameter.
					params.add(rhand);

					method.invoke(instance, params.toArray());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 初始化所有notifier
	 */
	private void initQkNotifiers() {
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

			@Override
			public void onSuccess() {
				Log.i(LOG, "初始化成功");
			}

			@Override
			public void onFailed(String code, String msg) {
				Log.i(LOG, "初始化失败:" + code);
			}
		}).setLoginNotifier(new LoginNotifier() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					Log.i(LOG, "登陆成功" + "\n\r" + "UserID:  "
							+ userInfo.getUID() + "\n\r" + "UserName:  "
							+ userInfo.getUserName());
					
					// The game-facing id is the channel type followed by the UID, with every
					// underscore turned into A. Type 12 and UID "ab_c" give "12abAc".
					String tmpId=Extend.getInstance().getChannelType()+userInfo.getUID();
					Log.e(LOG,"登录成功："+tmpId);
					
					final String uid=tmpId.replaceAll("_","A");
					userId = userInfo.getUID();

					// An empty or "0" UID, or no waiting login call, triggers Lua's relogin
					// instead of a reply. With no waiting caller, the UID stays cached for the
					// next login call.
					if ("".equals(userId)||"0".equals(userId)||loginRhand==0) {
						Log.e(LOG,"退出登录界面");
						relogin();
					}else{
						userId = "";
						JSONArray param=new JSONArray();
						param.put(uid);
						callBack(loginRhand,param.toString());
						// Reset so a later notifier does not reuse a handle callBack has already
						// released.
						loginRhand = 0;
						Log.e(LOG,"回调用游戏");				
					}	
				}
			}

			@Override
			public void onFailed(String code, String msg) {
				Log.i(LOG, "登陆失败:" + code);
			}

			@Override
			public void onCancel() {
				Log.i(LOG, "取消登陆:");
			}
		}).setLogoutNotifier(new LogoutNotifier() {

			@Override
			public void onSuccess() {
				Log.i(LOG, "注销成功");
				// Logout and account switch both bring NotisActivity forward and then ask Lua to
				// log in again.
				backGame();//返回游戏
				relogin();//回调用游戏
			}

			@Override
			public void onFailed(String code, String msg) {
				Log.i(LOG, "注销失败:" + code);
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					Log.i(LOG, "切换账号成功" + "\n\r" + "UserID:  "
							+ userInfo.getUID() + "\n\r" + "UserName:  "
							+ userInfo.getUserName());
					backGame();//返回游戏
					relogin();//回调用游戏
				}
			}

			@Override
			public void onFailed(String code, String msg) {
				Log.i(LOG, "切换账号失败:" + code);
			}

			@Override
			public void onCancel() {
				Log.i(LOG, "取消切换账号");
			}
		}).setPayNotifier(new PayNotifier() {
			
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				Log.i(LOG, "支付成功，" +
				 "sdkOrderID:" +
				 sdkOrderID +
				 ",cpOrderID:" +cpOrderID);
			}
			
			@Override
			public void onCancel(String cpOrderID) {
				Log.i(LOG, "支付取消，cpOrderID:" + cpOrderID);
			}
			
			@Override
			public void onFailed(String cpOrderID, String msg, String extrasParams) {
				Log.i(LOG, "支付失败:pay failed,cpOrderID:" + cpOrderID + 
						",message:" + msg);
			}
		}).setExitNotifier(new ExitNotifier() {
			
			@Override
			public void onSuccess() {
				Log.i(LOG,"退出游戏111111111111111111111111111");
				
				// The activity is finished and the reference dropped before the process exits.
				if (context != null) {
					context.finish();
					context = null;
				}
				
				System.exit(0);
			}

			@Override
			public void onFailed(String code, String msg) {
				Log.i(LOG,"退出失败："+code);
			}
		});
	}
	
	private static void check(SFOnlineUser user){
		String productCode=user.getProductCode();
		
		// Builds a login-check query from the channel id, product code, channel user id and token,
		// and posts it. The response is ignored.
		String params = "sdk=" + user.getChannelId() + "&app=" + productCode + "&uin="
				+ user.getChannelUserId() + "&sess=" + user.getToken();
		
        String url = "http://sync.1sdk.cn/login/check.html?" + params;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fd", "fd");
        HttpUtil.post(url, map , new HttpUtilCallback() {
            @Override
            public void call(String data) {
            	return;
            }
        });
	}

	// ////////////////////////////////////////////////////lua//////////////////////////////////////////////////////////////
	public void platform(int rhand){
		// Replies with NAME, the platform tag also used in order ids.
		callBack(rhand,NAME);
	}
	
	public void initData(JSONObject param,int rhand){
		try {
			// Stores the Lua parameters and replies {"isExit":true}.
			luaParam = param;
			JSONObject data = new JSONObject();
			data.put("isExit", true);
			callBack(rhand, data.toString());
		} catch (Exception e) {
		}
	}
	
	public void post(JSONObject roleData,int rhand){
		// Role fields come from DataEye's static fields, not from roleData, and no reply is sent
		// through rhand.
		String serverId="" + DataEye.zoneId;
		String serverName=DataEye.zoneName;
		String roleName=DataEye.roleName;
		String roleId = DataEye.roleId;
		String roleLevel = DataEye.roleLevel;
		// Current time in whole seconds, so 1700000000123 ms gives 1700000000.
		String createTime=""+(int) (System.currentTimeMillis() / 1000);
		
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID(serverId); // 所在服务器的id
		gameRoleInfo.setServerName(serverName); // 服务器名称
		gameRoleInfo.setGameRoleName(roleName); // 玩家当前角色名
		gameRoleInfo.setGameRoleID(roleId);// 玩家角色ID
		gameRoleInfo.setGameBalance("0");// 游戏币余额
		gameRoleInfo.setVipLevel("0");// vip等级
		gameRoleInfo.setGameUserLevel(roleLevel);// 游戏角色等级
		gameRoleInfo.setPartyName("0");// 工会、帮派、部落名称
		gameRoleInfo.setRoleCreateTime(createTime);// 角色创建时间，10位数
		gameRoleInfo.setPartyId("0");// 工会、帮派、部落id
		gameRoleInfo.setGameRoleGender("0");// 角色性别
		gameRoleInfo.setGameRolePower("0");// 角色战力
		gameRoleInfo.setPartyRoleId("0");// 角色在工会、帮派、部落id
		gameRoleInfo.setPartyRoleName("0");// 角色在工会、帮派、部落名称
		gameRoleInfo.setProfessionId("0");// 角色职业id
		gameRoleInfo.setProfession("0");// 角色职业名称
		gameRoleInfo.setFriendlist("0");// 角色好友关系列表

		// The same role info is sent twice, first with the flag true and then with false.
		User.getInstance().setGameRoleInfo(context, gameRoleInfo, true);
		User.getInstance().setGameRoleInfo(context, gameRoleInfo, false);
	}

	public void login(int rhand) {
		// A UID cached by an earlier notifier is answered at once, in the same form as the
		// notifier's reply, and then cleared. Otherwise the handle is stored and the channel login
		// UI opens.
		if (!"".equals(userId)) {
			JSONArray param = new JSONArray();
			param.put((Extend.getInstance().getChannelType() + userId).replaceAll("_", "A"));
			callBack(rhand, param.toString());

			userId="";
			Log.e(LOG, "已经登录，直接进入游戏");
			return;
		}

		loginRhand = rhand;

		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				User.getInstance().login(context);
			}
		});
	}

	public void autoLogin(int rhand) {
	}

	/**
	 * rhand is not used. The logout notifier later calls backGame and relogin.
	 */
	public void logoff(int rhand) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				User.getInstance().logout(context);
			}
		});
	}

	public void pay(int tag, int count, int rmb, JSONObject roleData,
			int rhand) {
		// roleData must hold name, uid, level and vip. A missing key throws and the payment is
		// skipped with only a stack trace.
		try {
			String serverId = String.valueOf(DataEye.zoneId);
			String serverName = DataEye.zoneName;
			String roleName = roleData.getString("name");
			String roleId = roleData.getString("uid");
			String roleLevel = roleData.getString("level");
			String vip = roleData.getString("vip");

			// The same tag_uid_count_rmb_NAME string serves as order id, goods id and extras. Tag
			// 3, uid u9, count 1 and rmb 600 give 3_u9_1_600_pg1.
			String cpOrderId = tag + "_" + roleData.getString("uid") + "_"
					+ count + "_" + rmb + "_" + NAME;
			String goodName = "钻石x" + rmb / 100 * 10;
			String goodId = tag + "_" + roleData.getString("uid") + "_"
					+ count + "_" + rmb + "_" + NAME;
			String extrasParams = tag + "_" + roleData.getString("uid")
					+ "_" + count + "_" + rmb + "_"
					+ NAME;
			// The goods count is rmb times 10, so 600 gives 6000, while the amount is rmb itself.
			// Pay results are only logged by the PayNotifier.
			int goodCount = rmb * 10;

			final int price = rmb;// 商品价格

			GameRoleInfo gameRoleInfo = new GameRoleInfo();
			gameRoleInfo.setServerID(serverId); // 所在服务器的id
			gameRoleInfo.setServerName(serverName); // 服务器名称
			gameRoleInfo.setGameRoleName(roleName); // 玩家当前角色名
			gameRoleInfo.setGameRoleID(roleId);// 玩家角色ID
			gameRoleInfo.setGameUserLevel(roleLevel);// 游戏角色等级
			gameRoleInfo.setVipLevel("" + vip);// vip等级
			gameRoleInfo.setGameBalance("0");// 角色所属余额
			gameRoleInfo.setPartyName("0");// 工会、帮派、部落名称
			OrderInfo order = new OrderInfo();
			order.setCpOrderID(cpOrderId);
			order.setGoodsName("钻石");
			order.setCount(goodCount);
			order.setAmount(price);
			order.setGoodsID(goodId);
			order.setExtrasParams(extrasParams);

			Payment.getInstance().pay(context, order, gameRoleInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void exit(int rhand){
		
        // If the channel shows its own exit dialog, exit is called directly. Otherwise a local
        // confirm dialog asks first: only its positive button exits, and cancel just closes it.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Sdk.getInstance().exit(context);
                }
            });
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle("退出")
                            .setMessage("是否退出游戏?")
                            .setPositiveButton("确定"
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Sdk.getInstance().exit(context);
                                        }
                                    }
                            ).setNegativeButton("取消"
                            ,null).show();
                }
            });
        }
		
    }

	// ////////////////////////////////////////////////////lua//////////////////////////////////////////////////////////////

	public void backGame() {
    	// Brings NotisActivity forward from the current activity.
    	Intent restartIntent =  new Intent(context, NotisActivity.class);  
    	context.startActivity(restartIntent);  
	}
    
	private void relogin(){
		// The Lua global function must be called on the GL thread, where the Lua state runs.
		context.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("relogin", "");
			}
		});
	}
	
	//////////////////////////////////common/////////////////////////////////
	private void callBack(final int rhand, final String param){
		// Each handle is released right after its single call, so a handle can be answered only
		// once.
		context.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(rhand, param);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(rhand);
			}
		});
	}
	////////////////////////////////////////////////////////////////////////
}
