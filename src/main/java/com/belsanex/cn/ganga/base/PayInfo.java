/*
 * Mutable carrier of a payment; OrderField writes its item name, price, count and callback fields,
 * but payCallback is not serialized there.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

public final class PayInfo {
	public String itemName;
	/**
	 * OrderField writes price and count as four-byte big-endian ints.
	 */
	public int price;
	public int count;
	public String callBackUrl;
	public String callBackInfo;
	public SFOnlinePayResultListener payCallback;

	public PayInfo(String itemName, int price, int count, String callBackUrl, String callBackInfo, SFOnlinePayResultListener listener) {
		this.itemName = itemName;
		this.price = price;
		this.count = count;
		this.callBackUrl = callBackUrl;
		this.callBackInfo = callBackInfo;
		this.payCallback = listener;
	}
}
