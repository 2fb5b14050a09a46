package com.belsanex.cn.ganga.download;

/**
 * A request body given as a stream; a negative length is unknown.
 */
public interface StreamBody {
	/**
	 * Zero means a known empty body, which is not the same as a negative, unknown length.
	 */
	long length();
}
