/*
 * Carried in PayInfo and PayExtendInfo to receive the order number.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onOderNo(String orderNo);
}
