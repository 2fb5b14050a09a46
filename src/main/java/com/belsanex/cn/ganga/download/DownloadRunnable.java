package com.belsanex.cn.ganga.download;

/**
 * Body of a Downloader's worker thread.
 */
final class DownloadRunnable implements Runnable {
	private final Downloader downloader;

	/**
	 * Wraps the Downloader so that its run can be handed to a Thread.
	 */
	DownloadRunnable(Downloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public final void run() {
		downloader.run();
	}
}
