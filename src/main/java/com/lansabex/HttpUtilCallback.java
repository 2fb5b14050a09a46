package com.lansabex;

/**
 * Callback that receives an HTTP result as a string.
 */
public abstract interface HttpUtilCallback
{
  public abstract void call(String result);
}
