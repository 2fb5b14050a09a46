/*
 * Declares analytics operations, each taking a trailing callback id after its own arguments;
 * Liblyt.init registers an instance through LuaCall.add.
 */
package com.lansabex;

public class DataEyeInfo extends LuaFunc
{
  public void enable(boolean enabled, int callbackId) {}
  
  public void error(int code, String name, String message, int callbackId) {}
  
  public void event(String eventId, int callbackId) {}
  
  public void eventEnd(String eventId, int callbackId) {}
  
  public void eventStart(String eventId, int callbackId) {}
  
  public void eventTime(String eventId, int duration, int callbackId) {}
  
  public void getParam(String key, int callbackId) {}
  
  public void passBegin(String levelId, int callbackId) {}
  
  public void passEnd(boolean success, String levelId, int callbackId) {}
  
  /**
   * Takes the same role and zone arguments as DataEye.post, with the zone also passed as a float,
   * plus the callback id.
   */
  public void post(String roleId, String roleName, String roleLevel, float zoneId, String zoneName, int callbackId) {}
  
  public void setName(String id, String name, int callbackId) {}
}
