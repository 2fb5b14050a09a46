/*
 * Singleton front for channel SDK features: activity lifecycle, init, login and logout, payment,
 * exit, role data and extension calls. Many public calls wrap their arguments in a task object and
 * post it with runOnUiThread, and those tasks call back into the package-level getters and plugin
 * hooks here. Implementations are found by reflection: a configuration class named in StringTable
 * exposes static methods that return class names, which are loaded through the context's class
 * loader, instantiated once and cached in fields. As a login listener it records the current user
 * in UserSession, forwards events to the app's listener and reports successful logins.
 */
package com.belsanex.cn.ganga.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ICharger;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IExpand;
import com.belsanex.cn.ganga.base.IInitListener;
import com.belsanex.cn.ganga.base.IPayExtend;
import com.belsanex.cn.ganga.base.IPayResultExpand;
import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.helper.SFPayResultExtendListener;
import com.belsanex.cn.ganga.util.StringTable;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public final class SdkManager implements SFOnlineLoginListener
{
  /**
   * Set to true only in getAdapterFactory when the configured factory name matches
   * DISABLED_FACTORY, and never reset. It stops the two plugin hooks, but only once the factory
   * has been resolved at least once.
   */
  private boolean disabled = false;
  /**
   * May be null, in which case the login callbacks only log and forward nothing.
   */
  private SFOnlineLoginListener loginListener;
  /**
   * Created lazily under the class lock in getInstance. The instance fields are read and written
   * without any synchronization.
   */
  private static SdkManager instance;
  /**
   * This and the next fields cache reflectively built implementations. A failed lookup leaves the
   * field null, so the configuration class is queried again on the next call.
   */
  private IPayExtend payExtender;
  private IInitListener initListener;
  private IExpand expander;
  private IPayResultExpand payResultExpander;
  private IAdapterFactory adapterFactory;

  /**
   * Synchronized so that concurrent first calls cannot create two managers.
   */
  public static synchronized SdkManager getInstance()
  {
    if (instance == null)
      instance = new SdkManager();
    return instance;
  }

  /**
   * If the factory cannot be loaded, getAdapterFactory returns null and this call throws
   * NullPointerException; the same holds for the other factory getters below.
   */
  IActivityStub getActivityStub(Context context) {
    return getAdapterFactory(context).activityStub();
  }

  public final void onActivityCreate(Activity activity) {
    // The create work always runs on the UI thread, whatever thread calls this.
    activity.runOnUiThread(new CreateTask(this, activity));
  }

  // Calls the plugin's static init hook by reflection and checks the required asset.
  protected final void invokePluginInit(Activity activity) {
    try
    {
      // Skipped entirely when disabled. The plugin's init hook runs first and the asset check
      // second, and a missing plugin class or missing asset ends the process with System.exit(0).
      if (!this.disabled) {
        Class pluginClass = activity.getClassLoader().loadClass(IUtils.bytesToString(StringTable.PLUGIN_CLASS));
        if (pluginClass != null) {
          Method method = pluginClass.getMethod(IUtils.bytesToString(StringTable.PLUGIN_INIT_METHOD), new Class[] { Context.class });
          if (method != null) {
            // The null receiver means the hook must be a public static method taking a single
            // Context.
            method.invoke(null, new Object[] { activity });
            Log.w(logTag, IUtils.bytesToString(StringTable.PLUGIN_INIT_DONE));
          } else {
            Log.w(logTag, IUtils.bytesToString(StringTable.PLUGIN_INIT_MISSING));
          }
        } else {
          Log.w(logTag, IUtils.bytesToString(StringTable.PLUGIN_CLASS_MISSING));
          System.exit(0);
        }
        // Any exception raised by the hook lookup or call jumps to the catch and skips this asset
        // check.
        if (!hasAssetFile(activity)) {
          Log.w(logTag, IUtils.bytesToString(StringTable.ASSET_MISSING));
          System.exit(0);
        }
      }
    } catch (Exception e) {
      Log.w(logTag, IUtils.bytesToString(StringTable.PLUGIN_INIT_ERROR) + " e = " + e.toString());
    }
  }

  /**
   * Lists the asset directory named in StringTable and matches file names case-insensitively.
   * Returns false when nothing matches or when listing throws IOException.
   */
  private boolean hasAssetFile(Activity activity)
  {
    boolean found = false;
    try
    {
      String[] files = activity.getAssets().list(IUtils.bytesToString(StringTable.ASSET_DIR));
      for (int i = 0; i < files.length; i++) {
        if (!files[i].equalsIgnoreCase(IUtils.bytesToString(StringTable.ASSET_FILE)))
          continue;
        found = true;
        break;
      }
    }
    catch (IOException e)
    {
      Log.w(logTag, IUtils.bytesToString(StringTable.ASSET_FILE) + " e =" + e.toString());
    }
    return found;
  }

  protected final void invokePluginCreate(Activity activity) {
    try
    {
      // Uses the same class lookup as invokePluginInit, but calls the create hook and performs no
      // asset check.
      if (!this.disabled) {
        Class pluginClass = activity.getClassLoader().loadClass(IUtils.bytesToString(StringTable.PLUGIN_CLASS));
        if (pluginClass != null) {
          Method method = pluginClass.getMethod(IUtils.bytesToString(StringTable.PLUGIN_CREATE_METHOD), new Class[] { Context.class });
          if (method != null) {
            method.invoke(null, new Object[] { activity });
          } else {
            Log.w(logTag, IUtils.bytesToString(StringTable.PLUGIN_CREATE_MISSING));
          }
        } else {
          Log.w(logTag, IUtils.bytesToString(StringTable.PLUGIN_CLASS_MISSING));
          System.exit(0);
        }
      }
    } catch (Exception e) {
      Log.w(logTag, IUtils.bytesToString(StringTable.PLUGIN_CREATE_METHOD) + " e =" + e.toString());
    }
  }

  public final void onActivityStart(Activity activity) {
    // This posts StopTask on start, the same task onActivityStop posts.
    activity.runOnUiThread(new StopTask(this, activity));
  }

  public final void onActivityResume(Activity activity) {
    activity.runOnUiThread(new ResumeTask(this, activity));
  }

  public final void onActivityPause(Activity activity) {
    activity.runOnUiThread(new PauseTask(this, activity));
  }

  public final void onActivityStop(Activity activity) {
    activity.runOnUiThread(new StopTask(this, activity));
  }

  public final void onActivityDestroy(Activity activity) {
    activity.runOnUiThread(new DestroyTask(this, activity));
  }

  IExiter getExiter(Context context) {
    return getAdapterFactory(context).exiter();
  }

  /**
   * ExitTask receives the listener, so the exit outcome is reported from the UI thread.
   */
  public final void exit(Activity activity, SFOnlineExitListener listener) {
    activity.runOnUiThread(new ExitTask(this, activity, listener));
  }

  ICharger getCharger(Context context) {
    return getAdapterFactory(context).charger();
  }

  /**
   * The context must be an Activity, or the cast throws ClassCastException before anything is
   * posted. PayInfo takes callBackUrl before callBackInfo, the reverse of this method's parameter
   * order.
   */
  public final void pay(Context context, String itemName, int price, int count, String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
    Log.w(logTag, IUtils.bytesToString(StringTable.PAY_TAG) + " itemName = " + (itemName != null ? itemName : "null") + " price = " + price + " count = " + count);

    Log.w(logTag, IUtils.bytesToString(StringTable.PAY_TAG) + " callBackInfo = " + (callBackInfo != null ? callBackInfo : "null") + " callBackUrl = " + (callBackUrl != null ? callBackUrl : "null"));

    PayInfo payInfo = new PayInfo(itemName, price, count, callBackUrl, callBackInfo, listener);
    ((Activity)context).runOnUiThread(new ChargeTask(this, context, payInfo));
  }

  /**
   * Builds the same PayInfo as pay, with unitName in the name slot, but posts PayTask instead of
   * ChargeTask.
   */
  public final void payByUnit(Context context, int price, String unitName, int count, String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
    Log.w(logTag, IUtils.bytesToString(StringTable.PAY_BY_UNIT_TAG) + " price =" + price + " unitName = " + (unitName != null ? unitName : "null") + " count = " + count);

    Log.w(logTag, IUtils.bytesToString(StringTable.PAY_BY_UNIT_TAG) + " callBackInfo = " + (callBackInfo != null ? callBackInfo : "null") + " callBackUrl = " + (callBackUrl != null ? callBackUrl : "null"));

    PayInfo payInfo = new PayInfo(unitName, price, count, callBackUrl, callBackInfo, listener);
    ((Activity)context).runOnUiThread(new PayTask(this, context, payInfo));
  }

  private IAdapterFactory getAdapterFactory(Context context)
  {
    // Once a factory is cached, the configuration class is never consulted again.
    if (this.adapterFactory != null) return this.adapterFactory;
    try {
      Class configClass = context.getClassLoader().loadClass(IUtils.bytesToString(StringTable.CONFIG_CLASS));
      Method method = configClass.getMethod(IUtils.bytesToString(StringTable.FACTORY_METHOD), new Class[0]);
      String className = (String)method.invoke(null, new Object[0]);
      // The name is compared case-insensitively. The disabled flag is set before the class is
      // loaded, so it stays true even if loading or instantiation then fails.
      if (className.equalsIgnoreCase(IUtils.bytesToString(StringTable.DISABLED_FACTORY))) {
        this.disabled = true;
      }
      Class factoryClass = context.getClassLoader().loadClass(className);
      this.adapterFactory = ((IAdapterFactory)factoryClass.newInstance());
      // On any exception, including a null class name from the configuration method, nothing is
      // cached and null is returned, so the next call retries the lookup.
      return this.adapterFactory; } catch (Exception e) {
      e.printStackTrace();
    }return null;
  }

  IUserManager getUserManager(Context context)
  {
    return getAdapterFactory(context).userManager();
  }

  public final void login(Activity activity, Object extra) {
    // The actual LoginTask runs about 200 ms after this post, scheduled by PostDelayedTask.
    activity.runOnUiThread(new PostDelayedTask(this, activity, extra));
  }

  public final void logout(Activity activity, Object extra) {
    activity.runOnUiThread(new LogoutTask(this, activity, extra));
  }

  public final void setLoginListener(SFOnlineLoginListener listener) {
    this.loginListener = listener;
    Log.w(logTag, IUtils.bytesToString(StringTable.SET_LOGIN_LISTENER_TAG) + " lis = " + (listener == null ? "null" : listener));
  }

  @Override
  public final void onLogout(Object extra)
  {
    // The current user is cleared before forwarding, so the app listener already sees no user.
    UserSession.getInstance().currentUser = null;
    if (this.loginListener != null) {
      Log.w(logTag, IUtils.bytesToString(StringTable.LOGOUT_TAG));
      this.loginListener.onLogout(extra);
    } else {
      Log.w(logTag, IUtils.bytesToString(StringTable.LOGOUT_TAG) + IUtils.bytesToString(StringTable.NO_LISTENER_SUFFIX));
    }
  }

  @Override
  public final void onLoginSuccess(SFOnlineUser user, Object extra) {
    // The user is stored even when no app listener is set.
    UserSession.getInstance().currentUser = user;
    if (this.loginListener != null) {
      Log.w(logTag, IUtils.bytesToString(StringTable.LOGIN_SUCCESS_TAG));
      this.loginListener.onLoginSuccess(user, extra);
    } else {
      Log.w(logTag, IUtils.bytesToString(StringTable.LOGIN_SUCCESS_TAG) + IUtils.bytesToString(StringTable.NO_LISTENER_SUFFIX));
    }
   // Runs after the app listener returns, on the calling thread, whether or not a listener exists.
   // A null user would throw here after it has already been stored.
   new LoginReporter().report(new LoginInfo(user.getProductCode(), user.getChannelId(), user.getChannelUserId()));
  }

  @Override
  public final void onLoginFailed(String reason, Object extra)
  {
    UserSession.getInstance().currentUser = null;
    if (this.loginListener != null) {
      Log.w(logTag, IUtils.bytesToString(StringTable.LOGIN_FAILED_TAG));
      this.loginListener.onLoginFailed(reason, extra);
    } else {
      Log.w(logTag, IUtils.bytesToString(StringTable.LOGIN_FAILED_TAG) + IUtils.bytesToString(StringTable.NO_LISTENER_SUFFIX));
    }
  }

  public final void setRoleData2(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
    Log.w(logTag, IUtils.bytesToString(StringTable.SET_ROLE_DATA_TAG) + " roleId = " + (roleId != null ? roleId : "null") + " roleName = " + (roleName != null ? roleName : "null") + " roleLevel = " + (roleLevel != null ? roleLevel : "null") + " zoneId = " + (zoneId != null ? zoneId : "null") + " zoneName = " + (zoneName != null ? zoneName : "null"));

    // Runs on the calling thread, not posted, and resolves the factory's extension each time.
    getAdapterFactory(context).extend().setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
  }

  public final void setData2(Context context, String key, Object value) {
    Log.w(logTag, IUtils.bytesToString(StringTable.SET_DATA_TAG) + " key = " + (key != null ? key : "null") + " value = " + (value != null ? value : "null"));

    getAdapterFactory(context).extend().setData(context, key, value);
  }

  public final boolean isStubActive(Activity activity) {
    IActivityStub stub = getActivityStub(activity);
    Class stubClass = stub.getClass();
    // Calls a no-argument method named in STUB_CHECK_METHOD on the stub through its runtime class,
    // so the method need not be declared on IActivityStub.
    try { Boolean active = (Boolean)stubClass.getMethod(IUtils.bytesToString(StringTable.STUB_CHECK_METHOD), new Class[0]).invoke(stub, new Object[0]);
      Log.w(logTag, IUtils.bytesToString(StringTable.STUB_CHECK_METHOD) + " r = " + active);
      return active; } catch (IllegalAccessException e) {
      Log.w(logTag, IUtils.bytesToString(StringTable.STUB_CHECK_METHOD) + " e = " + e.toString()); } catch (IllegalArgumentException e) {
      Log.w(logTag, IUtils.bytesToString(StringTable.STUB_CHECK_METHOD) + " e = " + e.toString()); } catch (InvocationTargetException e) {
      Log.w(logTag, IUtils.bytesToString(StringTable.STUB_CHECK_METHOD) + " e = " + e.toString()); } catch (NoSuchMethodException e) {
      Log.w(logTag, IUtils.bytesToString(StringTable.STUB_CHECK_METHOD) + " e = " + e.toString());
    }
    // Each reflection failure caught above is logged and treated as active.
    return true;
  }

  public final void payWithExtend(Context context, int price, String unitName, String itemCode, String remain, int count, String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener)
  {
    Log.w(logTag, IUtils.bytesToString(StringTable.PAY_EXTEND_TAG) + " price =" + price + " unitName = " + (unitName != null ? unitName : "null") + " itemCode = " + (itemCode != null ? itemCode : "null") + " remain = " + (remain != null ? remain : "null") + " count = " + count);

    Log.w(logTag, IUtils.bytesToString(StringTable.PAY_EXTEND_TAG) + " callBackInfo = " + (callBackInfo != null ? callBackInfo : "null") + " callBackUrl = " + (callBackUrl != null ? callBackUrl : "null"));

    // With no IPayExtend implementation, this falls back to payByUnit, dropping itemCode and
    // remain. The fallback then logs its own two lines as well.
    if (getPayExtend(context) == null) {
      payByUnit(context, price, unitName, count, callBackInfo, callBackUrl, listener);
    } else {
      PayExtendInfo payExtendInfo = new PayExtendInfo(price, unitName, itemCode, remain, count, callBackUrl, callBackInfo, listener);

      ((Activity)context).runOnUiThread(new ExtendInfoTask(this, context, payExtendInfo));
    }
  }

  private IPayExtend getPayExtend(Context context) {
    if (this.payExtender != null) return this.payExtender;
    try {
      Class configClass = context.getClassLoader().loadClass(IUtils.bytesToString(StringTable.CONFIG_CLASS));
      Method method = configClass.getMethod(IUtils.bytesToString(StringTable.PAY_EXTEND_METHOD), new Class[0]);
      String className = (String)method.invoke(null, new Object[0]);
      this.payExtender = ((IPayExtend)context.getClassLoader().loadClass(className).newInstance());
      return this.payExtender; } catch (Exception e) {
    }
    Log.w(logTag, IUtils.bytesToString(StringTable.PAY_EXTEND_MISSING));
    return null;
  }

  protected final void doPayExtend(Context context, PayExtendInfo payExtendInfo) {
    try {
      // Assumes an implementation exists. A null result or any exception from payExtend is only
      // logged, and the caller receives no signal.
      getPayExtend(context).payExtend(context, payExtendInfo);
    } catch (Exception e) {
      Log.w(logTag, IUtils.bytesToString(StringTable.PAY_EXTEND_FAILED));
      return;
    }
  }

  public final void init(Activity activity, SFOnlineInitListener listener) {
    activity.runOnUiThread(new InitTask(this, activity, listener));
  }

  private IInitListener getInitListener(Context context) {
    if (this.initListener != null) return this.initListener;
    try {
      Class configClass = context.getClassLoader().loadClass(IUtils.bytesToString(StringTable.CONFIG_CLASS));
      Method method = configClass.getMethod(IUtils.bytesToString(StringTable.INIT_LISTENER_METHOD), new Class[0]);
      String className = (String)method.invoke(null, new Object[0]);
      this.initListener = ((IInitListener)context.getClassLoader().loadClass(className).newInstance());
      return this.initListener; } catch (Exception e) {
    }
    Log.w(logTag, IUtils.bytesToString(StringTable.INIT_LISTENER_METHOD) + " not found");
    return null;
  }

  /**
   * Returns true only when an IInitListener was found and accepted the listener. The second
   * getInitListener call returns the instance cached by the first.
   */
  protected final boolean bindInitListener(Context context, SFOnlineInitListener listener)
  {
    try {
      if (getInitListener(context) != null) {
        getInitListener(context).setInitListener(context, listener);
        return true;
      }
      return false;
    } catch (Exception e) {
      Log.w(logTag, IUtils.bytesToString(StringTable.INIT_LISTENER_METHOD) + " not support"); }
    return false;
  }

  /**
   * Returns whatever the implementation returns, or null when no IExpand class can be resolved; a
   * failed lookup is retried on the next call.
   */
  public final String expand(Context context, String key, Map params) {
    if (this.expander != null) {
      return this.expander.expand(context, key, params);
    }
    try {
      Class configClass = context.getClassLoader().loadClass(IUtils.bytesToString(StringTable.CONFIG_CLASS));
      Method method = configClass.getMethod(IUtils.bytesToString(StringTable.EXPAND_METHOD), new Class[0]);
      String className = (String)method.invoke(null, new Object[0]);
      this.expander = ((IExpand)context.getClassLoader().loadClass(className).newInstance());
      if (this.expander != null)
        return this.expander.expand(context, key, params);
    }
    catch (Exception e) {
      Log.w(logTag, IUtils.bytesToString(StringTable.EXPAND_METHOD) + " not found");
    }
    return null;
  }

  public final void setPayResultExtendListener(Context context, SFPayResultExtendListener listener)
  {
    // A cached implementation receives the listener directly; otherwise the lookup below runs, and
    // a failure is only logged.
    if (this.payResultExpander != null) {
      this.payResultExpander.setPayResultExtendListener(context, listener);
      return;
    }
    try {
      Class configClass = context.getClassLoader().loadClass(IUtils.bytesToString(StringTable.CONFIG_CLASS));
      Method method = configClass.getMethod(IUtils.bytesToString(StringTable.PAY_RESULT_EXPAND_METHOD), new Class[0]);
      String className = (String)method.invoke(null, new Object[0]);
      this.payResultExpander = ((IPayResultExpand)context.getClassLoader().loadClass(className).newInstance());
      if (this.payResultExpander != null)
        this.payResultExpander.setPayResultExtendListener(context, listener);
    }
    catch (Exception e) {
      Log.w(logTag, IUtils.bytesToString(StringTable.PAY_RESULT_EXPAND_METHOD) + " not found");
    }
  }

  /**
   * Created lazily by PostDelayedTask on the UI thread and reused for later delayed login posts.
   */
  Handler handler = null;

  /**
   * Used for every warning logged here and by PostDelayedTask.
   */
  String logTag = "sfwarning";
}
