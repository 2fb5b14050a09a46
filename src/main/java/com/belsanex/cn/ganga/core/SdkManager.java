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

/**
 * Process-wide singleton that forwards SDK calls to adapters named by a config class loaded
 * through reflection. It also relays login events to the game's listener.
 */
public final class SdkManager implements SFOnlineLoginListener
{
  private boolean disabled = false;
  private SFOnlineLoginListener loginListener;
  private static SdkManager instance;
  private IPayExtend payExtender;
  private IInitListener initListener;
  private IExpand expander;
  private IPayResultExpand payResultExpander;
  private IAdapterFactory adapterFactory;

  public static synchronized SdkManager getInstance()
  {
    if (instance == null)
      instance = new SdkManager();
    return instance;
  }

  IActivityStub getActivityStub(Context paramContext) {
    return getAdapterFactory(paramContext).activityStub();
  }

  /**
   * Each lifecycle entry point posts its work to the UI thread, so it runs after the caller
   * returns, not inside it.
   */
  public final void onActivityCreate(Activity paramActivity) {
    paramActivity.runOnUiThread(new CreateTask(this, paramActivity));
  }

  // Calls the plugin's static init hook by reflection and checks the required asset.
  protected final void invokePluginInit(Activity paramActivity) {
    try
    {
      if (!this.disabled) {
        Class localClass1 = paramActivity.getClassLoader().loadClass(IUtils.bytesToString(StringTable.PLUGIN_CLASS));
        if (localClass1 != null) {
          Method localMethod = localClass1.getMethod(IUtils.bytesToString(StringTable.PLUGIN_INIT_METHOD), new Class[] { Context.class });
          if (localMethod != null) {
            localMethod.invoke(null, new Object[] { paramActivity });
            Log.w(logTag, IUtils.bytesToString(StringTable.PLUGIN_INIT_DONE));
          } else {
            Log.w(logTag, IUtils.bytesToString(StringTable.PLUGIN_INIT_MISSING));
          }
        } else {
          Log.w(logTag, IUtils.bytesToString(StringTable.PLUGIN_CLASS_MISSING));
          // Without the plugin class the process is ended outright rather than left running partly
          // set up.
          System.exit(0);
        }
        // Checked even when the init method was missing; without the asset file the process is
        // ended.
        if (!hasAssetFile(paramActivity)) {
          Log.w(logTag, IUtils.bytesToString(StringTable.ASSET_MISSING));
          System.exit(0);
        }
      }
    } catch (Exception localException) {
      Log.w(logTag, IUtils.bytesToString(StringTable.PLUGIN_INIT_ERROR) + " e = " + localException.toString());
    }
  }

  /**
   * The file name is compared ignoring case. A read error of the asset list counts as missing.
   */
  private boolean hasAssetFile(Activity paramActivity)
  {
    boolean bool = false;
    try
    {
      String[] arrayOfString = paramActivity.getAssets().list(IUtils.bytesToString(StringTable.ASSET_DIR));
      for (int i = 0; i < arrayOfString.length; i++) {
        if (!arrayOfString[i].equalsIgnoreCase(IUtils.bytesToString(StringTable.ASSET_FILE)))
          continue;
        bool = true;
        break;
      }
    }
    catch (IOException localIOException)
    {
      Log.w(logTag, IUtils.bytesToString(StringTable.ASSET_FILE) + " e =" + localIOException.toString());
    }
    return bool;
  }

  protected final void invokePluginCreate(Activity paramActivity) {
    try
    {
      if (!this.disabled) {
        Class localClass1 = paramActivity.getClassLoader().loadClass(IUtils.bytesToString(StringTable.PLUGIN_CLASS));
        if (localClass1 != null) {
          Method localMethod = localClass1.getMethod(IUtils.bytesToString(StringTable.PLUGIN_CREATE_METHOD), new Class[] { Context.class });
          if (localMethod != null) {
            localMethod.invoke(null, new Object[] { paramActivity });
          } else {
            Log.w(logTag, IUtils.bytesToString(StringTable.PLUGIN_CREATE_MISSING));
          }
        } else {
          Log.w(logTag, IUtils.bytesToString(StringTable.PLUGIN_CLASS_MISSING));
          System.exit(0);
        }
      }
    } catch (Exception localException) {
      Log.w(logTag, IUtils.bytesToString(StringTable.PLUGIN_CREATE_METHOD) + " e =" + localException.toString());
    }
  }

  public final void onActivityStart(Activity paramActivity) {
    // This posts StopTask on start, the same task onActivityStop posts.
    paramActivity.runOnUiThread(new StopTask(this, paramActivity));
  }

  public final void onActivityResume(Activity paramActivity) {
    paramActivity.runOnUiThread(new ResumeTask(this, paramActivity));
  }

  public final void onActivityPause(Activity paramActivity) {
    paramActivity.runOnUiThread(new PauseTask(this, paramActivity));
  }

  public final void onActivityStop(Activity paramActivity) {
    paramActivity.runOnUiThread(new StopTask(this, paramActivity));
  }

  public final void onActivityDestroy(Activity paramActivity) {
    paramActivity.runOnUiThread(new DestroyTask(this, paramActivity));
  }

  IExiter getExiter(Context paramContext) {
    return getAdapterFactory(paramContext).exiter();
  }

  public final void exit(Activity paramActivity, SFOnlineExitListener paramSFOnlineExitListener) {
    paramActivity.runOnUiThread(new ExitTask(this, paramActivity, paramSFOnlineExitListener));
  }

  ICharger getCharger(Context paramContext) {
    return getAdapterFactory(paramContext).charger();
  }

  /**
   * Both pay methods log their arguments, then run the charge on the UI thread. The context must
   * be an Activity, or the cast fails.
   */
  public final void pay(Context paramContext, String paramString1, int paramInt1, int paramInt2, String paramString2, String paramString3, SFOnlinePayResultListener paramSFOnlinePayResultListener) {
    Log.w(logTag, IUtils.bytesToString(StringTable.PAY_TAG) + " itemName = " + (paramString1 != null ? paramString1 : "null") + " price = " + paramInt1 + " count = " + paramInt2);

    Log.w(logTag, IUtils.bytesToString(StringTable.PAY_TAG) + " callBackInfo = " + (paramString2 != null ? paramString2 : "null") + " callBackUrl = " + (paramString3 != null ? paramString3 : "null"));

    PayInfo localPayInfo = new PayInfo(paramString1, paramInt1, paramInt2, paramString3, paramString2, paramSFOnlinePayResultListener);
    ((Activity)paramContext).runOnUiThread(new ChargeTask(this, paramContext, localPayInfo));
  }

  public final void payByUnit(Context paramContext, int paramInt1, String paramString1, int paramInt2, String paramString2, String paramString3, SFOnlinePayResultListener paramSFOnlinePayResultListener) {
    Log.w(logTag, IUtils.bytesToString(StringTable.PAY_BY_UNIT_TAG) + " price =" + paramInt1 + " unitName = " + (paramString1 != null ? paramString1 : "null") + " count = " + paramInt2);

    Log.w(logTag, IUtils.bytesToString(StringTable.PAY_BY_UNIT_TAG) + " callBackInfo = " + (paramString2 != null ? paramString2 : "null") + " callBackUrl = " + (paramString3 != null ? paramString3 : "null"));

    PayInfo localPayInfo = new PayInfo(paramString1, paramInt1, paramInt2, paramString3, paramString2, paramSFOnlinePayResultListener);
    ((Activity)paramContext).runOnUiThread(new PayTask(this, paramContext, localPayInfo));
  }

  /**
   * The factory is created once and cached. On any failure this returns null and is retried next
   * call, and callers that chain on the result then throw a NullPointerException.
   */
  private IAdapterFactory getAdapterFactory(Context paramContext)
  {
    if (this.adapterFactory != null) return this.adapterFactory;
    try {
      Class localClass1 = paramContext.getClassLoader().loadClass(IUtils.bytesToString(StringTable.CONFIG_CLASS));
      Method localMethod = localClass1.getMethod(IUtils.bytesToString(StringTable.FACTORY_METHOD), new Class[0]);
      String str = (String)localMethod.invoke(null, new Object[0]);
      // The disabled flag is only ever set here, so the plugin hooks stay active until the factory
      // has been resolved once.
      if (str.equalsIgnoreCase(IUtils.bytesToString(StringTable.DISABLED_FACTORY))) {
        this.disabled = true;
      }
      // The factory is still loaded and instantiated when it is the disabled one.
      Class localClass2 = paramContext.getClassLoader().loadClass(str);
      this.adapterFactory = ((IAdapterFactory)(IAdapterFactory)localClass2.newInstance());
      return this.adapterFactory; } catch (Exception localException) {
      localException.printStackTrace();
    }return null;
  }

  IUserManager getUserManager(Context paramContext)
  {
    return getAdapterFactory(paramContext).userManager();
  }

  public final void login(Activity paramActivity, Object paramObject) {
    paramActivity.runOnUiThread(new PostDelayedTask(this, paramActivity, paramObject));
  }

  public final void logout(Activity paramActivity, Object paramObject) {
    paramActivity.runOnUiThread(new LogoutTask(this, paramActivity, paramObject));
  }

  public final void setLoginListener(SFOnlineLoginListener paramSFOnlineLoginListener) {
    this.loginListener = paramSFOnlineLoginListener;
    Log.w(logTag, IUtils.bytesToString(StringTable.SET_LOGIN_LISTENER_TAG) + " lis = " + (paramSFOnlineLoginListener == null ? "null" : paramSFOnlineLoginListener));
  }

  @Override
  public final void onLogout(Object paramObject)
  {
    // Clearing the session user comes first, so the game's listener already sees the logged-out
    // state.
    UserSession.getInstance().currentUser = null;
    if (this.loginListener != null) {
      Log.w(logTag, IUtils.bytesToString(StringTable.LOGOUT_TAG));
      this.loginListener.onLogout(paramObject);
    } else {
      Log.w(logTag, IUtils.bytesToString(StringTable.LOGOUT_TAG) + IUtils.bytesToString(StringTable.NO_LISTENER_SUFFIX));
    }
  }

  @Override
  public final void onLoginSuccess(SFOnlineUser paramSFOnlineUser, Object paramObject) {
    UserSession.getInstance().currentUser = paramSFOnlineUser;
    if (this.loginListener != null) {
      Log.w(logTag, IUtils.bytesToString(StringTable.LOGIN_SUCCESS_TAG));
      this.loginListener.onLoginSuccess(paramSFOnlineUser, paramObject);
    } else {
      Log.w(logTag, IUtils.bytesToString(StringTable.LOGIN_SUCCESS_TAG) + IUtils.bytesToString(StringTable.NO_LISTENER_SUFFIX));
    }
   // The login is reported even when no listener is set. A null user here throws a
   // NullPointerException.
   new LoginReporter().report(new LoginInfo(paramSFOnlineUser.getProductCode(), paramSFOnlineUser.getChannelId(), paramSFOnlineUser.getChannelUserId()));
  }

  @Override
  public final void onLoginFailed(String paramString, Object paramObject)
  {
    UserSession.getInstance().currentUser = null;
    if (this.loginListener != null) {
      Log.w(logTag, IUtils.bytesToString(StringTable.LOGIN_FAILED_TAG));
      this.loginListener.onLoginFailed(paramString, paramObject);
    } else {
      Log.w(logTag, IUtils.bytesToString(StringTable.LOGIN_FAILED_TAG) + IUtils.bytesToString(StringTable.NO_LISTENER_SUFFIX));
    }
  }

  public final void setRoleData2(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5) {
    Log.w(logTag, IUtils.bytesToString(StringTable.SET_ROLE_DATA_TAG) + " roleId = " + (paramString1 != null ? paramString1 : "null") + " roleName = " + (paramString2 != null ? paramString2 : "null") + " roleLevel = " + (paramString3 != null ? paramString3 : "null") + " zoneId = " + (paramString4 != null ? paramString4 : "null") + " zoneName = " + (paramString5 != null ? paramString5 : "null"));

    getAdapterFactory(paramContext).extend().setRoleData(paramContext, paramString1, paramString2, paramString3, paramString4, paramString5);
  }

  public final void setData2(Context paramContext, String paramString, Object paramObject) {
    Log.w(logTag, IUtils.bytesToString(StringTable.SET_DATA_TAG) + " key = " + (paramString != null ? paramString : "null") + " value = " + (paramObject != null ? paramObject : "null"));

    getAdapterFactory(paramContext).extend().setData(paramContext, paramString, paramObject);
  }

  /**
   * Any reflection failure is logged and treated as active (true). An exception thrown by the stub
   * method itself is also treated as active.
   */
  public final boolean isStubActive(Activity paramActivity) {
    IActivityStub localIActivityStub = getActivityStub(paramActivity);
    Class localClass = localIActivityStub.getClass();
    try { Boolean bool = (Boolean)localClass.getMethod(IUtils.bytesToString(StringTable.STUB_CHECK_METHOD), new Class[0]).invoke(localIActivityStub, new Object[0]);
      Log.w(logTag, IUtils.bytesToString(StringTable.STUB_CHECK_METHOD) + " r = " + bool);
      return bool; } catch (IllegalAccessException localIllegalAccessException) {
      Log.w(logTag, IUtils.bytesToString(StringTable.STUB_CHECK_METHOD) + " e = " + localIllegalAccessException.toString()); } catch (IllegalArgumentException localIllegalArgumentException) {
      Log.w(logTag, IUtils.bytesToString(StringTable.STUB_CHECK_METHOD) + " e = " + localIllegalArgumentException.toString()); } catch (InvocationTargetException localInvocationTargetException) {
      Log.w(logTag, IUtils.bytesToString(StringTable.STUB_CHECK_METHOD) + " e = " + localInvocationTargetException.toString()); } catch (NoSuchMethodException localNoSuchMethodException) {
      Log.w(logTag, IUtils.bytesToString(StringTable.STUB_CHECK_METHOD) + " e = " + localNoSuchMethodException.toString());
    }
    return true;
  }

  public final void payWithExtend(Context paramContext, int paramInt1, String paramString1, String paramString2, String paramString3, int paramInt2, String paramString4, String paramString5, SFOnlinePayResultListener paramSFOnlinePayResultListener)
  {
    Log.w(logTag, "" + IUtils.bytesToString(StringTable.PAY_EXTEND_TAG) + " price =" + paramInt1 + " unitName = " + (paramString1 != null ? paramString1 : "null") + " itemCode = " + (paramString2 != null ? paramString2 : "null") + " remain = " + (paramString3 != null ? paramString3 : "null") + " count = " + paramInt2);

    Log.w(logTag, IUtils.bytesToString(StringTable.PAY_EXTEND_TAG) + " callBackInfo = " + (paramString4 != null ? paramString4 : "null") + " callBackUrl = " + (paramString5 != null ? paramString5 : "null"));

    // Without an extend adapter this falls back to unit pay, and itemCode and remain are dropped.
    if (getPayExtend(paramContext) == null) {
      payByUnit(paramContext, paramInt1, paramString1, paramInt2, paramString4, paramString5, paramSFOnlinePayResultListener);
    } else {
      // The callback URL goes before the callback info here, the reverse of this method's
      // parameter order.
      PayExtendInfo localPayExtendInfo = new PayExtendInfo(paramInt1, paramString1, paramString2, paramString3, paramInt2, paramString5, paramString4, paramSFOnlinePayResultListener);

      ((Activity)paramContext).runOnUiThread(new ExtendInfoTask(this, paramContext, localPayExtendInfo));
    }
  }

  private IPayExtend getPayExtend(Context paramContext) {
    if (this.payExtender != null) return this.payExtender;
    try {
      Class localClass1 = paramContext.getClassLoader().loadClass(IUtils.bytesToString(StringTable.CONFIG_CLASS));
      Method localMethod = localClass1.getMethod(IUtils.bytesToString(StringTable.PAY_EXTEND_METHOD), new Class[0]);
      String str = (String)localMethod.invoke(null, new Object[0]);
      this.payExtender = ((IPayExtend)paramContext.getClassLoader().loadClass(str).newInstance());
      // Any failure is swallowed, and this returns null and logs.
      return this.payExtender; } catch (Exception localException) {
    }
    Log.w(logTag, IUtils.bytesToString(StringTable.PAY_EXTEND_MISSING));
    return null;
  }

  protected final void doPayExtend(Context paramContext, PayExtendInfo paramPayExtendInfo) {
    try {
      // A missing adapter shows up here as a caught NullPointerException and only logs; the result
      // listener is not called.
      getPayExtend(paramContext).payExtend(paramContext, paramPayExtendInfo);
    } catch (Exception localException) {
      Log.w(logTag, IUtils.bytesToString(StringTable.PAY_EXTEND_FAILED));
      return;
    }
  }

  public final void init(Activity paramActivity, SFOnlineInitListener paramSFOnlineInitListener) {
    paramActivity.runOnUiThread(new InitTask(this, paramActivity, paramSFOnlineInitListener));
  }

  private IInitListener getInitListener(Context paramContext) {
    if (this.initListener != null) return this.initListener;
    try {
      Class localClass1 = paramContext.getClassLoader().loadClass(IUtils.bytesToString(StringTable.CONFIG_CLASS));
      Method localMethod = localClass1.getMethod(IUtils.bytesToString(StringTable.INIT_LISTENER_METHOD), new Class[0]);
      String str = (String)localMethod.invoke(null, new Object[0]);
      this.initListener = ((IInitListener)paramContext.getClassLoader().loadClass(str).newInstance());
      return this.initListener; } catch (Exception localException) {
    }
    Log.w(logTag, IUtils.bytesToString(StringTable.INIT_LISTENER_METHOD) + " not found");
    return null;
  }

  protected final boolean bindInitListener(Context paramContext, SFOnlineInitListener paramSFOnlineInitListener)
  {
    try {
      // The lookup is cached after the first success, so calling it twice reflects once.
      if (getInitListener(paramContext) != null) {
        getInitListener(paramContext).setInitListener(paramContext, paramSFOnlineInitListener);
        return true;
      }
      return false;
    } catch (Exception localException) {
      Log.w(logTag, IUtils.bytesToString(StringTable.INIT_LISTENER_METHOD) + " not support"); }
    return false;
  }

  /**
   * Returns null when the adapter cannot be loaded. The adapter is only cached once its loading
   * has succeeded.
   */
  public final String expand(Context paramContext, String paramString, Map paramMap) {
    if (this.expander != null) {
      return this.expander.expand(paramContext, paramString, paramMap);
    }
    try {
      Class localClass1 = paramContext.getClassLoader().loadClass(IUtils.bytesToString(StringTable.CONFIG_CLASS));
      Method localMethod = localClass1.getMethod(IUtils.bytesToString(StringTable.EXPAND_METHOD), new Class[0]);
      String str = (String)localMethod.invoke(null, new Object[0]);
      this.expander = ((IExpand)paramContext.getClassLoader().loadClass(str).newInstance());
      if (this.expander != null)
        return this.expander.expand(paramContext, paramString, paramMap);
    }
    catch (Exception localException) {
      Log.w(logTag, IUtils.bytesToString(StringTable.EXPAND_METHOD) + " not found");
    }
    return null;
  }

  public final void setPayResultExtendListener(Context paramContext, SFPayResultExtendListener paramSFPayResultExtendListener)
  {
    if (this.payResultExpander != null) {
      this.payResultExpander.setPayResultExtendListener(paramContext, paramSFPayResultExtendListener);
      return;
    }
    try {
      Class localClass1 = paramContext.getClassLoader().loadClass(IUtils.bytesToString(StringTable.CONFIG_CLASS));
      Method localMethod = localClass1.getMethod(IUtils.bytesToString(StringTable.PAY_RESULT_EXPAND_METHOD), new Class[0]);
      String str = (String)localMethod.invoke(null, new Object[0]);
      this.payResultExpander = ((IPayResultExpand)paramContext.getClassLoader().loadClass(str).newInstance());
      if (this.payResultExpander != null)
        this.payResultExpander.setPayResultExtendListener(paramContext, paramSFPayResultExtendListener);
    }
    catch (Exception localException) {
      Log.w(logTag, IUtils.bytesToString(StringTable.PAY_RESULT_EXPAND_METHOD) + " not found");
    }
  }

  /**
   * Created lazily on the UI thread by PostDelayedTask, so it is bound to the main looper.
   */
  Handler handler = null;

  String logTag = "sfwarning";
}
