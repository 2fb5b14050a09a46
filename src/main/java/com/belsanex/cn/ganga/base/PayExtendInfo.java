/*
 * Mutable carrier of an extended payment request: price and count as ints, item code and unit
 * name, the remain text, the server callback address and its data, and the listener for the
 * result.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

public final class PayExtendInfo {
	public int price;
	public String unitName;
	public String itemCode;
	public String remain;
	public int count;
	public String callBackUrl;
	public String callBackInfo;
	/**
	 * The listener stays with this object and is handed on to the channel, not encoded into any
	 * segment shown here.
	 */
	public SFOnlinePayResultListener payCallback;

	public PayExtendInfo(int price, String unitName, String itemCode, String remain, int count, String callBackUrl, String callBackInfo, SFOnlinePayResultListener listener) {
		this.price = price;
		this.unitName = unitName;
		this.itemCode = itemCode;
		this.remain = remain;
		this.count = count;
		this.callBackUrl = callBackUrl;
		this.callBackInfo = callBackInfo;
		this.payCallback = listener;
	}
}
