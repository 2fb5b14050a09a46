/*
 * Channel account adapter; login and logout each take the activity and an extra object.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

public interface IUserManager {
	void login(Activity activity, Object extra);

	void logout(Activity activity, Object extra);
}
