package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.util.ProgressListener;

/**
 * Adds the copied bytes to a FileDownloadHandler's count.
 */
final class FileCopyListener implements ProgressListener {
	private final FileDownloadHandler owner;

	FileCopyListener(FileDownloadHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgress(int bytes) {
		// The addition is not synchronized, so progress must arrive from a single thread.
		owner.downloadedBytes += bytes;
	}
}
