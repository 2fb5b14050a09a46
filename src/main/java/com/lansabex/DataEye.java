/*
 * Keeps the last role and zone values given to post in static fields, next to a static activity
 * reference that other code sets.
 */
package com.lansabex;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DataEye
{
  public static String roleId = "";
  public static String roleName = "";
  public static String roleLevel = "";
  public static int zoneId = 0;
  public static String zoneName = "";
  public static Cocos2dxActivity context;
  
  public static void post(String roleId, String roleName, String roleLevel, float zone, String zoneName)
  {
    DataEye.roleId = roleId;
    DataEye.roleName = roleName;
    DataEye.roleLevel = roleLevel;
    // The cast drops the fraction, so a zone of 3.9 is stored as 3.
    zoneId = (int)zone;
    DataEye.zoneName = zoneName;
  }
}
