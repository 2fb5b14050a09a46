/*
 * Single-method callback that receives a result string when invoked.
 */
package com.lansabex;

public interface HttpUtilCallback
{
  void call(String result);
}
