package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.util.ProgressListener;

/**
 * Adds the copied bytes to a StreamCopyHandler's count.
 */
final class StreamCopyListener implements ProgressListener {
	private final StreamCopyHandler owner;

	StreamCopyListener(StreamCopyHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgress(int bytes) {
		// Not synchronized; the same single-thread rule applies as for FileCopyListener.
		owner.copiedBytes += bytes;
	}
}
