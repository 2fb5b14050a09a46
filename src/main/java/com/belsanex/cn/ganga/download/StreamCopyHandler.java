/*
 * Copies an HTTP response body into a caller-supplied OutputStream. onRequest must run first to
 * read the gzip and close-output options from the request. onResponse then wraps the body in a
 * decoder when needed, copies it, and closes the output only if asked. Exceptions, checked ones
 * included, pass out of onResponse unchanged through rethrow.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.core.DownloadTask;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public final class StreamCopyHandler extends DataSource {
	private OutputStream output;
	private boolean closeOutput;
	private boolean decodeGzip;
	long copiedBytes;

	public StreamCopyHandler(OutputStream output, boolean closeOutput) {
		this.output = output;
		this.closeOutput = closeOutput;
	}

	@Override
	public final void onRequest(HttpURLConnection connection, RequestParams request, URL url) {
		decodeGzip = ((Boolean) request.getOrDefault(RequestParams.KEY_DECODE_GZIP, Boolean.TRUE)).booleanValue();
		// The constructor's closeOutput value is the default, so the option overrides it only when
		// present.
		closeOutput = ((Boolean) request.getOrDefault(RequestParams.KEY_CLOSE_OUTPUT, closeOutput)).booleanValue();
	}

	@Override
	public final void onResponse(HttpURLConnection connection) {
		try {
			InputStream decodedInput = null;
			InputStream input = null;
			try {
				String encoding = connection.getContentEncoding();
				long length = connection.getContentLength();
				input = connection.getInputStream();
				// An already-decoding stream is used as is, a known encoding is wrapped only when
				// decoding is on, and other encodings are copied raw.
				if (!(input instanceof GZIPInputStream) && !input.getClass().getName().equals(DECODER_CLASS_NAME)) {
					if (encoding != null && decodeGzip) {
						encoding = encoding.trim().toLowerCase(Locale.ENGLISH);
						if (encoding.equals(GZIP_ENCODING)) {
							decodedInput = new GZIPInputStream(input);
						} else if (encoding.equals(DECODER_ENCODING)) {
							try {
								decodedInput = (InputStream) Class
										.forName(DECODER_CLASS_NAME)
										.getConstructor(new Class[] { java.io.InputStream.class })
										.newInstance(new Object[] { input });
							} catch (Exception ex) {
								throw new IOException("");
							}
						} else if (encoding.equals(REJECTED_ENCODING)) {
							throw new IOException("");
						}
					}
				} else {
					decodedInput = input;
				}
				// A known length is copied exactly only for the unwrapped stream; a decoded or
				// unknown-length body is read to its end.
				if (length >= 0L && decodedInput == null) {
					DownloadTask.copyStream(input, length, output, 4096, new StreamCopyListener(this));
				} else {
					if (decodedInput == null) {
						decodedInput = input;
					}
					DownloadTask.copyAll(decodedInput, output, 4096, new StreamCopyListener(this));
				}
			} finally {
				// The output stays open unless closeOutput is set, leaving it to the caller. Close
				// errors are ignored so they cannot replace an exception from the copy.
				if (closeOutput && output != null) {
					try {
						output.close();
					} catch (Exception ex) {
					}
				}
				if (decodedInput != null) {
					try {
						decodedInput.close();
					} catch (Exception ex) {
					}
				}
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// lets checked exceptions pass through methods that do not declare them
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The erased cast throws the original throwable as is, and the return type lets callers
		// write throw rethrow(t).
		throw (T) thrown;
	}

}
