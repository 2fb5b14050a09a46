/*
 * Turns the reply to a network request into a callback, and provides static MD5 and stream-copy
 * helpers. The delivery layer fills responseHolder with the reply bytes and then signals state
 * changes through onStateChanged. On Finished, the bytes are decrypted and parsed with a handler
 * keyed by sessionId, and an IPR built from the body result goes to listener with success true.
 * Cancel, error, stop or any parse failure produce a single false callback instead. Both listener
 * and sessionId must be set before Finished arrives, or the callback path throws or finds no body.
 */
package com.belsanex.cn.ganga.core;

import com.belsanex.cn.ganga.base.IHttpListener;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.protocol.ResponseBody;
import com.belsanex.cn.ganga.protocol.ResponseHandler;
import com.belsanex.cn.ganga.protocol.ResponseMessage;
import com.belsanex.cn.ganga.protocol.ResponseParser;
import com.belsanex.cn.ganga.download.DeliveryEvent;
import com.belsanex.cn.ganga.download.RequestListener;
import com.belsanex.cn.ganga.download.ResponseDispatcher;
import com.belsanex.cn.ganga.util.ByteUtil;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.DebugLog;
import com.belsanex.cn.ganga.util.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public final class DownloadTask implements RequestListener {
	public IHttpListener listener;
	public int sessionId;
	public ResponseDispatcher requestBuilder = new ResponseDispatcher();
	public ByteWriter responseHolder = new ByteWriter();

	/**
	 * Hashes the string's bytes in the platform default charset and returns 32 uppercase hex
	 * characters. Returns null if MD5 cannot be obtained.
	 */
	public static String md5Hex(String str) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			byte[] strTemp = str.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char shr[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Each byte becomes its high nibble then its low nibble. For example, 0x3C gives
				// '3','C', and -1 (sign-extended to 0xFFFFFFFF, shifted to 0x0FFFFFFF, masked to
				// 0xF) gives 'F','F'.
				shr[k++] = hexDigits[byte0 >>> 4 & 0xf];
				shr[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(shr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void copyAll(InputStream inputStream, 
			OutputStream outputStream, int bufferSize, 
			ProgressListener listener) {
		// A size of -1 selects copyStream's read-until-end mode.
		copyStream(inputStream, -1, outputStream, bufferSize, listener);
	}
	
	/**
	 * A negative size copies until end of stream, a positive size copies exactly that many bytes,
	 * and zero returns before any read. Neither stream is closed here.
	 */
	public static void copyStream(InputStream inputStream, long size, 
			OutputStream outputStream, int bufferSize, 
			ProgressListener listener) {
		try {
			if (size == 0) {
				return;
			}
			if (bufferSize <= 0) {
				bufferSize = 4096;
			}
			// Shrinks the buffer for small known sizes, so a size of 100 with a default of 4096
			// allocates only 100 bytes.
			if (size > 0 && size < bufferSize) {
				bufferSize = (int) size;
			}
			byte[] buffer = new byte[bufferSize];
			int readBytes;
			if (size < 0) {
				while ((readBytes = inputStream.read(buffer, 0, bufferSize)) >= 0) {
					if (readBytes > 0) {
						outputStream.write(buffer, 0, readBytes);
						if (listener != null) {
							listener.onProgress(readBytes);
						}
					}
				}
			} else {
				while (size > 0) {
					// Caps each read so no bytes beyond size are consumed. With size 5000 and
					// buffer 4096, the first read takes up to 4096 and a later one up to 904.
					readBytes = inputStream.read(buffer, 0, Math.min((int) size, bufferSize));
					if (readBytes < 0) {
						throw new IOException("unexpected end of stream");
					} else if (readBytes > 0) {
						outputStream.write(buffer, 0, readBytes);
						if (listener != null) {
							listener.onProgress(readBytes);
						}
						size -= readBytes;
					}
				}
			}
		} catch (Throwable t) {
			// Lets a checked IOException leave this method without a throws clause.
			throw rethrow(t);
		}
	}
	
	/**
	 * A positive size fills an exact-length array, in which case bufferSize is not used. A
	 * negative size delegates to copyStream and collects everything until end of stream.
	 */
	public static byte[] readBytes(final InputStream inputStream, int size,
			final int bufferSize, final ProgressListener listener) {
		try {
			if (size == 0) {
				//no need to read nothing
				return new byte[0];
			} else if (size > 0) {
				//constant size
				final byte[] bytes = new byte[size];
				int offset = 0;
				while (offset < size) {
					// A read may return fewer bytes than asked, so the loop keeps advancing offset
					// until the array is full.
					final int bytesRead = inputStream.read(bytes, offset, size - offset);
					if (bytesRead < 0) {
						throw new IOException("unpected end of stream");
					} else {
						offset += bytesRead;
						if (listener != null) {
							listener.onProgress(bytesRead);
						}
					}
				}
				return bytes;
			} else {
				//dynamic size
				final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				try {
					copyStream(inputStream, -1, outputStream, bufferSize, listener);
				} finally {
					// Closing a ByteArrayOutputStream keeps its contents, so toByteArray after
					// close still returns the bytes.
					outputStream.close();
				}
				return outputStream.toByteArray();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public final void onStateChanged(DeliveryEvent e) {
		// Started needs no action; the bytes are only used once Finished arrives.
		if (e == DeliveryEvent.Started) {
		} else if (e == DeliveryEvent.Finished) {
			try {
				final byte[] v = ByteUtil.decrypt(responseHolder.toByteArray(), 7);
				final ResponseParser parser = new ResponseParser();
				final ResponseHandler bodyHandler = new ResponseHandler(sessionId);
				// The handler must be registered under sessionId before parse so that
				// getBody(sessionId) can yield a ResponseBody.
				parser.registerHandler(sessionId, bodyHandler);
				final ResponseMessage message = parser.parse(v);
				if (message != null) {
					final ResponseBody body = (ResponseBody) message.getBody(sessionId);
					if (body != null && body.result != null) {
						final IPR pr = new IPR(body.result.getValue());
						listener.response(true, pr, "");
						// This return skips the failure callback below. Each other path through
						// Finished ends in exactly one false callback.
						return;
					}
				}
			} catch (final Throwable e2) {
				e2.printStackTrace();
				DebugLog.debug("ga", e2.toString());
			}
			// Reached when the message, body or result is null, or when decrypting or parsing
			// throws.
			listener.response(false, null, "");
		} else if (e == DeliveryEvent.Canceled
				|| e == DeliveryEvent.Error
				|| e == DeliveryEvent.Stopped) {
			listener.response(false, null, "");
		}
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Never returns normally. The RuntimeException return type only lets callers write "throw
		// rethrow(t)" so the compiler sees the path end.
		throw (T) thrown;
	}
}
