package com.belsanex.cn.ganga.util;

/**
 * Told the number of bytes each step of a copy moved.
 */
public interface ProgressListener
{
	/**
	 * bytes counts only that step, so listeners sum the calls to get a total.
	 */
	void onProgress(int bytes);
}
