/*
 * Blocking form POST over HttpURLConnection that returns the whole answer as UTF-8 text. Loading
 * and HttpUtil call it from background threads and deliver the text through IHttp or their own
 * callback.
 */
package sdk.yuxuan.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Http {

	public interface IHttp {
		public void onHttp(String data);
	}

	/**
	 * POST表单,返回服务器的应答,出错时返回空串
	 */
	public static String post(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			// HTTP error statuses throw IOException here, so they also return an empty string.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			is.close();
			conn.disconnect();
			// Decoded as UTF-8, whatever charset the server names.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
