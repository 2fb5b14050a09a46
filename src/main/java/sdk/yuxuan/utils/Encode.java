/*
 * init builds the key schedule once and caches it together with its key. Encode re-runs init only
 * when it is given a different key, then runs the keystream over a copy of the schedule.
 */
package sdk.yuxuan.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求加密:以密钥做RC4流加密,再转Base64
 */
public class Encode {

	private static String key;
	private static int[] box;

	/**
	 * 由密钥生成置换表
	 */
	public static void init(String key) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		// The key must be non-empty, because with length 0 the index i % 0 throws
		// ArithmeticException.
		byte[] k = key.getBytes();
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		Encode.key = key;
		Encode.box = s;
	}

	public static String Encode(String data, String key) {
		if (!key.equals(Encode.key)) {
			init(key);
		}
		// Working on a copy keeps the cached schedule intact, so the same data and key always give
		// the same output.
		int[] s = box.clone();
		byte[] bytes;
		try {
			bytes = data.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		for (int n = 0, i = 0, j = 0; n < bytes.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			bytes[n] ^= s[(s[i] + s[j]) & 0xff];
		}
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static String URLEncode(String data) {
		try {
			// Uses form encoding, so a space becomes '+' rather than %20.
			return URLEncoder.encode(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
