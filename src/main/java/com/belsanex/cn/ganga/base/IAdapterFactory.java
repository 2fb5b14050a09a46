package com.belsanex.cn.ganga.base;

/**
 * Hands out the channel's adapters; the implementing class is named by the channel's config class.
 */
public interface IAdapterFactory {
	IActivityStub activityStub();

	IExiter exiter();

	ICharger charger();

	IUserManager userManager();

	/**
	 * One accessor for each adapter interface in this package.
	 */
	IExtend extend();
}
