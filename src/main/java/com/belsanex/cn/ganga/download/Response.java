package com.belsanex.cn.ganga.download;

/**
 * A request that runs once started.
 */
public interface Response {
	/**
	 * Returns nothing; DefaultResponseFactory hands out a Downloader as the implementation.
	 */
	void start();
}
