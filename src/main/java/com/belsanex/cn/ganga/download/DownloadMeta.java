/*
 * Holds the resume record for one download and reads it back from the owner's meta file, in the
 * same field order that FileDownloadHandler.onResponse writes it.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.util.ByteReader;
import com.belsanex.cn.ganga.util.ByteUtil;

final class DownloadMeta {
	public String url;
	public boolean hasLastModified;
	public String lastModified;
	public boolean hasMd5;
	public String md5;
	public boolean hasEtag;
	public String etag;
	public long totalLength;
	final FileDownloadHandler owner;

	DownloadMeta(FileDownloadHandler owner) {
		this.owner = owner;
	}

	/**
	 * Reads every field before checking reader.failed, then returns false if reading failed, the
	 * leading marker differs from FILE_MAGIC, or any exception occurs; on false the fields may be
	 * partly filled.
	 */
	public final boolean load() {
		try {
			byte[] bytes = ByteUtil.readFile(owner.metaFile);
			ByteReader reader = new ByteReader(bytes);
			// The second argument is 1 here and 2 for the other strings, matching the values
			// passed to writeString for the same fields.
			String marker = reader.readPrefixedString(-1, 1);
			url = reader.readPrefixedString(-1, 2);
			totalLength = reader.readLong();
			hasLastModified = (reader.readByte() == 1);
			lastModified = reader.readPrefixedString(-1, 2);
			hasMd5 = (reader.readByte() == 1);
			md5 = reader.readPrefixedString(-1, 2);
			hasEtag = (reader.readByte() == 1);
			etag = reader.readPrefixedString(-1, 2);
			if (reader.failed || marker == null || !marker.equals(FileDownloadHandler.FILE_MAGIC)) {
				return false;
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

}
