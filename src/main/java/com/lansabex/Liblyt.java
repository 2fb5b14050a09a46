/*
 * Static hooks for the Cocos2dx activity. init gives the activity to helper classes that keep it
 * in static fields, then registers three handler instances with LuaCall. onResume calls
 * Notis.remove. testKeyHash logs and toasts a digest of each signing certificate.
 */
package com.lansabex;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Liblyt
{
  public static void init(Cocos2dxActivity context, String params)
  {
    DownloadApk.context = context;
    Notis.init(context);
    VideoActivity.context = context;
    DataEye.context = context;
    LuaCall.add(new ApkInfo());
    LuaCall.add(new DataEyeInfo());
    LuaCall.add(new UnZipObb());
  }
  
  public static void onDestroy(Activity activity) {}
  
  public static void onPause(Activity activity) {}
  
  public static void onResume(Activity activity)
  {
    Notis.remove();
  }
  
  public static void testException(Activity activity) {}
  
  public static void testKeyHash(Activity activity)
  {
    try
    {
      // Logs and shows the Base64 SHA digest of each signing certificate
      for (Signature signature : activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures)
      {
        // A new digest for each certificate keeps each hash limited to that certificate's bytes;
        // the JCA name SHA selects SHA-1, so the 20-byte digest Base64-encodes to 28 characters.
        MessageDigest digest = MessageDigest.getInstance("SHA");
        digest.update(signature.toByteArray());
        // Base64.DEFAULT adds a trailing newline.
        String keyHash = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
        Log.d("KeyHash:", keyHash);
        Toast.makeText(activity, keyHash, Toast.LENGTH_SHORT).show();
      }
    }
    catch (PackageManager.NameNotFoundException e) {}
    catch (NoSuchAlgorithmException e) {}
  }
}
