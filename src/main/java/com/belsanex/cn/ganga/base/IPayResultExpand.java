/*
 * Adapter that is given the listener for extended pay results, together with a context.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFPayResultExtendListener;

public interface IPayResultExpand {
	void setPayResultExtendListener(Context context, SFPayResultExtendListener listener);
}
