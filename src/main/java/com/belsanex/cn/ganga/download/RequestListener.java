/*
 * Told of a request's delivery state, such as Finished or Error.
 */
package com.belsanex.cn.ganga.download;

public interface RequestListener {
	void onStateChanged(DeliveryEvent e);
}
