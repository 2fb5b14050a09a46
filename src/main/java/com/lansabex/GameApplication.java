/*
 * Application subclass whose onCreate only runs the QuickSdkApplication startup.
 */
package com.lansabex;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication
{
  @Override
  public void onCreate()
  {
    super.onCreate();
  }
}
