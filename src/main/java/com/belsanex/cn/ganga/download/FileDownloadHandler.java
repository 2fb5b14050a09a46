/*
 * Downloads an HTTP response body into a file, writing through a temporary file beside the target
 * and optionally resuming from it with a saved meta file. onRequest must run first: it builds the
 * temp and meta paths from request options and, when a matching meta record exists, adds If-Range
 * and Range headers and sets resumed. onResponse then checks the status code against that state
 * and picks the file to write. It may record a new meta file, decodes and copies the body, and
 * moves the temp file onto the target. Both methods pass any Throwable through rethrow, so checked
 * exceptions leave them unchanged.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.core.DownloadTask;
import com.belsanex.cn.ganga.util.ByteUtil;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.DeviceInfo;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public final class FileDownloadHandler extends DataSource {
	/**
	 * Written first in every meta file and compared on load, so a meta file that does not start
	 * with this string is not used for resuming.
	 */
	static final String FILE_MAGIC = DeviceInfo.bytesToString(new byte[0]);
	private File baseFile;
	private File tempFile;
	File metaFile;
	private boolean decodeGzip;
	private boolean resumable;
	private String tempSuffix;
	private String metaSuffix;
	private String url;
	private boolean resumed;
	private DownloadMeta meta;
	/**
	 * Set to the bytes already on disk before a copy starts: the temp length when resuming, the
	 * target length for a non-resumed 206, zero for a 200.
	 */
	long downloadedBytes;

	public FileDownloadHandler(File baseFile) {
		this.baseFile = baseFile;
	}

	@Override
	public final void onRequest(HttpURLConnection connection, RequestParams request, URL url) {
		try {
			this.url = url.toString();
			// Options missing from the request fall back to defaults: gzip decoding on, resuming
			// off, and empty suffix strings for the temp and meta paths.
			decodeGzip = ((Boolean) request.getOrDefault(RequestParams.KEY_DECODE_GZIP, Boolean.TRUE)).booleanValue();
			tempSuffix = (String) request.getOrDefault(RequestParams.KEY_TEMP_SUFFIX_NAME, "");
			tempFile = new File((new StringBuilder()).append(baseFile.getAbsolutePath()).append(tempSuffix).toString());
			resumable = ((Boolean) request.getOrDefault(RequestParams.KEY_RESUMABLE, Boolean.FALSE)).booleanValue();
			metaSuffix = (String) request.getOrDefault(RequestParams.KEY_META_SUFFIX, "");
			metaFile = new File((new StringBuilder()).append(baseFile.getAbsoluteFile()).append(metaSuffix).toString());
			// An existing temp file is either the start of a resume or stale data; if something
			// other than a regular file is at that path, the request fails.
			if (tempFile.exists()) {
				if (!tempFile.isFile()) {
					throw new IOException("");
				}
				long length = tempFile.length();
				downloadedBytes = length;
				// Resuming is tried when the temp file is empty or the resumable option is set,
				// and needs a meta record for the same URL with an ETag or MD5. Example: a
				// 1000-byte temp file with a saved ETag sends If-Range with that ETag and a Range
				// of RANGE_PREFIX followed by "1000-", so the server sends only the missing bytes,
				// or the full body if the validator no longer matches.
				if (length == 0L || resumable) {
					// resume only when the saved meta belongs to the same url
					meta = new DownloadMeta(this);
					if (meta.load() && meta.url.equals(url.toString()) && (meta.hasEtag || meta.hasMd5)) {
						resumed = true;
						// The ETag is preferred; the MD5 is sent as the If-Range value only when
						// no ETag was saved.
						connection.setRequestProperty(IF_RANGE_HEADER, meta.hasEtag ? meta.etag : meta.md5);
						connection.setRequestProperty(RANGE_HEADER,
								(new StringBuilder()).append(RANGE_PREFIX).append(length).append("-").toString());
					} else {
						meta = null;
					}
				}
				// Without a resume the stale temp file is removed so the download starts from
				// zero.
				if (!resumed) {
					tempFile.delete();
				}
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * True for a missing encoding or one that is none of the three known encodings; the value is
	 * compared as given, without the trimming and lowercasing used in onResponse.
	 */
	private static boolean isSupportedEncoding(String encoding) {
		return encoding == null
				|| (!encoding.equals(GZIP_ENCODING) && !encoding.equals(DECODER_ENCODING) && !encoding.equals(REJECTED_ENCODING));
	}

	private static long parseRangeTotal(String range) {
		if (range == null) {
			return -1L;
		}
		range = range.trim().toLowerCase(Locale.ENGLISH);
		if (!range.startsWith(RANGE_UNIT)) {
			return -1L;
		}
		int index = range.indexOf("/");
		if (index < 0 || index == range.length() - 1) {
			return -1L;
		}
		range = range.substring(index + 1).trim();
		if (range.length() == 0) {
			return -1L;
		}
		try {
			return Long.parseLong(range);
		} catch (Exception ex) {
			return -1L;
		}
	}

	@Override
	public final void onResponse(HttpURLConnection connection) {
		try {
			FileOutputStream output = null;
			InputStream input = null;
			try {
				int code = connection.getResponseCode();
				String encoding = connection.getContentEncoding();
				long length = connection.getContentLength();
				String etag = connection.getHeaderField(ETAG_HEADER);
				String lastModified = connection.getHeaderField(LAST_MODIFIED_HEADER);
				String md5 = connection.getHeaderField(MD5_HEADER);
				boolean appending;
				// A 206 either continues the resume prepared in onRequest or, without one, is
				// appended straight to the existing target file.
				if (code == 206) {
					if (resumed) {
						// the partial response must match the saved meta
						long total = parseRangeTotal(connection.getHeaderField(CONTENT_RANGE_HEADER));
						// The partial body must pass isSupportedEncoding, fit in the missing part
						// and report the saved total. Example: a saved total of 5000 and a
						// 1000-byte temp file allow at most 4000 bytes and need a Content-Range
						// total of 5000.
						boolean ok = isSupportedEncoding(encoding) && length >= 0L
								&& length <= meta.totalLength - tempFile.length() && total == meta.totalLength;
						// A changed ETag or Last-Modified counts only when both the response and
						// the saved meta have that value.
						if (ok && etag != null && meta.hasEtag && !etag.equals(meta.etag)) {
							ok = false;
						}
						if (ok && lastModified != null && meta.hasLastModified && !lastModified.equals(meta.lastModified)) {
							ok = false;
						}
						// On any mismatch both files are deleted, so the next attempt starts a
						// fresh download instead of trying the same resume again.
						if (!ok) {
							metaFile.delete();
							tempFile.delete();
							throw new IOException("");
						}
						output = new FileOutputStream(tempFile, true);
						downloadedBytes = tempFile.length();
						appending = true;
					} else if (!baseFile.exists() || !baseFile.isFile()) {
						throw new IOException("");
					} else {
						output = new FileOutputStream(baseFile, true);
						downloadedBytes = baseFile.length();
						appending = false;
					}
				} else if (code == 200) {
					appending = true;
					if (resumed) {
						resumed = false;
						meta = null;
						tempFile.delete();
						metaFile.delete();
					}
					// A meta record is saved only when resuming is enabled, the length is
					// positive, and the body is stored as received (its encoding passes
					// isSupportedEncoding or decoding is off). The server must also have sent an
					// MD5 or ETag for a later If-Range.
					if (resumable && (isSupportedEncoding(encoding) || !decodeGzip) && length > 0L) {
						boolean hasMd5 = md5 != null && md5.length() > 0;
						boolean hasEtag = etag != null && etag.length() > 0;
						if (hasMd5 || hasEtag) {
							meta = new DownloadMeta(this);
							meta.url = url;
							meta.hasLastModified = lastModified != null && lastModified.length() > 0;
							meta.lastModified = lastModified;
							meta.hasMd5 = md5 != null && md5.length() > 0;
							meta.md5 = md5;
							meta.hasEtag = etag != null && etag.length() > 0;
							meta.etag = etag;
							meta.totalLength = length;
							try {
								// Fields are written in exactly the order DownloadMeta.load reads
								// them; an absent value is written as an empty string after a 0
								// flag.
								ByteWriter bw = new ByteWriter();
								bw.writeString(FileDownloadHandler.FILE_MAGIC, 1);
								bw.writeString(meta.url, 2);
								bw.writeLong(meta.totalLength);
								bw.writeByte(meta.hasLastModified ? 1 : 0);
								bw.writeString(meta.hasLastModified ? meta.lastModified : "", 2);
								bw.writeByte(meta.hasMd5 ? 1 : 0);
								bw.writeString(meta.hasMd5 ? meta.md5 : "", 2);
								bw.writeByte(meta.hasEtag ? 1 : 0);
								bw.writeString(meta.hasEtag ? meta.etag : "", 2);
								ByteUtil.writeFile(bw.toByteArray(), metaFile);
							} catch (Exception ex) {
								// A failed write removes the meta file so a partial record cannot
								// be loaded for a later resume; the download itself continues.
								metaFile.delete();
							}
						}
					}
					// The temp file is truncated and the byte count restarts at zero.
					output = new FileOutputStream(tempFile);
					downloadedBytes = 0L;
				} else {
					appending = true;
				}
				InputStream rawInput = connection.getInputStream();
				// A stream that is already a GZIPInputStream or an instance of DECODER_CLASS_NAME
				// is used as is. Otherwise it is wrapped only when decoding is on and the trimmed,
				// lowercased encoding is a known one; other encodings leave input null and the raw
				// bytes are stored.
				if (!(rawInput instanceof GZIPInputStream) && !rawInput.getClass().getName().equals(DECODER_CLASS_NAME)) {
					if (encoding != null && decodeGzip) {
						encoding = encoding.trim().toLowerCase(Locale.ENGLISH);
						if (encoding.equals(GZIP_ENCODING)) {
							input = new GZIPInputStream(rawInput);
						} else if (encoding.equals(DECODER_ENCODING)) {
							try {
								// The decoder class is looked up by name at runtime, and any
								// failure to load or construct it becomes an IOException.
								input = (InputStream) Class
										.forName(DECODER_CLASS_NAME)
										.getConstructor(new Class[] { java.io.InputStream.class })
										.newInstance(new Object[] { rawInput });
							} catch (Exception ex) {
								throw new IOException("");
							}
						} else if (encoding.equals(REJECTED_ENCODING)) {
							throw new IOException("");
						}
					}
				} else {
					input = rawInput;
				}
				// With no wrapping decoder and a known length, exactly that many bytes are copied;
				// an already-decoding or unknown-length body is copied until the stream ends.
				if (length >= 0L && input == null) {
					DownloadTask.copyStream(rawInput, length, output, 4096, new FileCopyListener(this));
				} else {
					if (input == null) {
						input = rawInput;
					}
					DownloadTask.copyAll(input, output, 4096, new FileCopyListener(this));
				}
				// The output is closed before the rename so all bytes are written. The target is
				// deleted first because File.renameTo may fail when the destination exists.
				output.close();
				if (appending) {
					baseFile.delete();
					tempFile.renameTo(baseFile);
				}
				// The meta record is no longer needed once the copy has finished.
				metaFile.delete();
			} catch (Throwable e) {
				if (output != null) {
					try {
						output.close();
					} catch (Exception ex) {
					}
				}
				if (input != null) {
					try {
						input.close();
					} catch (Exception ex) {
					}
				}
				throw e;
			}
			// After a successful copy the input stream is closed, ignoring close errors; the
			// output was already closed above.
			if (input != null) {
				try {
					input.close();
				} catch (Exception ex) {
				}
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// lets checked exceptions pass through methods that do not declare them
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast to T is erased, so the original throwable is thrown as is; the
		// RuntimeException return type only lets callers write throw rethrow(t).
		throw (T) thrown;
	}

}
