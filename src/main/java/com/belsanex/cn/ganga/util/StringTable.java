/*
 * Gathers byte-array constants under descriptive names in one final class with no methods, so
 * other code reads them as StringTable fields. Nothing shown here decodes or interprets the
 * arrays; each one's meaning is fixed by the code that reads it. The names fall into families by
 * prefix and suffix, such as LOG_, _TAG, _CLASS, _METHOD and _MISSING, which helps find related
 * entries.
 */
package com.belsanex.cn.ganga.util;

/**
 * The SDK's hidden strings.
 */
public final class StringTable {
	/**
	 * Unlike String constants, static final arrays are not compile-time constants: readers load
	 * the field at run time, class loading runs every initializer once, and final fixes only the
	 * reference, not the array's contents.
	 */
	public static final byte[] ASSET_DIR = new byte[0];
	public static final byte[] ASSET_FILE = new byte[0];
	public static final byte[] ASSET_MISSING = new byte[0];
	public static final byte[] CONFIG_CLASS = new byte[0];
	public static final byte[] DISABLED_FACTORY = new byte[0];
	public static final byte[] EXPAND_METHOD = new byte[0];
	public static final byte[] FACTORY_METHOD = new byte[0];
	public static final byte[] INIT_LISTENER_METHOD = new byte[0];
	public static final byte[] LOGIN_FAILED_TAG = new byte[0];
	public static final byte[] LOGIN_SUCCESS_TAG = new byte[0];
	public static final byte[] LOGIN_TAG = new byte[0];
	public static final byte[] LOGOUT_TAG = new byte[0];
	public static final byte[] LOG_CHARGE = new byte[0];
	public static final byte[] LOG_CREATE = new byte[0];
	public static final byte[] LOG_DESTROY = new byte[0];
	public static final byte[] LOG_EXIT = new byte[0];
	public static final byte[] LOG_INIT = new byte[0];
	public static final byte[] LOG_LOGIN = new byte[0];
	public static final byte[] LOG_LOGOUT = new byte[0];
	public static final byte[] LOG_PAUSE = new byte[0];
	public static final byte[] LOG_PAY = new byte[0];
	public static final byte[] LOG_PAY_EXTEND = new byte[0];
	public static final byte[] LOG_RESUME = new byte[0];
	public static final byte[] LOG_STOP = new byte[0];
	public static final byte[] NO_LISTENER_SUFFIX = new byte[0];
	public static final byte[] PAY_BY_UNIT_TAG = new byte[0];
	public static final byte[] PAY_EXTEND_FAILED = new byte[0];
	public static final byte[] PAY_EXTEND_METHOD = new byte[0];
	public static final byte[] PAY_EXTEND_MISSING = new byte[0];
	public static final byte[] PAY_EXTEND_TAG = new byte[0];
	public static final byte[] PAY_RESULT_EXPAND_METHOD = new byte[0];
	public static final byte[] PAY_TAG = new byte[0];
	public static final byte[] PLUGIN_CLASS = new byte[0];
	public static final byte[] PLUGIN_CLASS_MISSING = new byte[0];
	public static final byte[] PLUGIN_CREATE_METHOD = new byte[0];
	public static final byte[] PLUGIN_CREATE_MISSING = new byte[0];
	public static final byte[] PLUGIN_INIT_DONE = new byte[0];
	public static final byte[] PLUGIN_INIT_ERROR = new byte[0];
	public static final byte[] PLUGIN_INIT_METHOD = new byte[0];
	public static final byte[] PLUGIN_INIT_MISSING = new byte[0];
	public static final byte[] SET_DATA_TAG = new byte[0];
	public static final byte[] SET_LOGIN_LISTENER_TAG = new byte[0];
	public static final byte[] SET_ROLE_DATA_TAG = new byte[0];
	public static final byte[] STUB_CHECK_METHOD = new byte[0];
}
