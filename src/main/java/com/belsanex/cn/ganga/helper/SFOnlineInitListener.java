/*
 * Marker type with no methods, given to IInitListener.setInitListener.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineInitListener {
}
