/*
 * Checks DownloadTask end to end, plus its stream helpers. ask serves fixed bytes from a local
 * HttpServer and dispatches a request whose answer lands in the task's responseHolder. It returns
 * the first listener call as ok|value|msg, or null after 20 seconds. The other tests call md5Hex,
 * copyStream and readBytes directly.
 */
package com.belsanex.cn.ganga.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.belsanex.cn.ganga.base.IHttpListener;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.download.RequestParams;
import com.belsanex.cn.ganga.protocol.BodySegment;
import com.belsanex.cn.ganga.protocol.MessageEncoder;
import com.belsanex.cn.ganga.util.ByteUtil;
import com.belsanex.cn.ganga.util.DeviceInfo;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

	private String ask(byte[] answer) throws Exception {
		// DeviceInfo needs an app context before any request is dispatched.
		DeviceInfo.setAppContext(RuntimeEnvironment.getApplication());
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		server.start();
		// Bounded at 2, so a third listener call would make add throw.
		BlockingQueue<String> calls = new ArrayBlockingQueue<String>(2);
		DownloadTask task = new DownloadTask();
		// 77 matches the segment id that the success test encodes.
		task.sessionId = 77;
		task.listener = new IHttpListener() {
			public void response(boolean ok, IPR pr, String msg) {
				calls.add(ok + "|" + (pr == null ? null : pr.value) + "|" + msg);
			}
		};
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/s";
		task.requestBuilder.dispatch(new RequestParams(url, task.responseHolder, task, DeviceInfo.lock), true);
		// poll returns null on timeout, so a missing callback fails the assertion instead of
		// hanging.
		String call = calls.poll(20, TimeUnit.SECONDS);
		server.stop(0);
		return call;
	}

	@Test
	public void sessionAnswerReachesListener() throws Exception {
		MessageEncoder m = new MessageEncoder();
		m.addSegment(new BodySegment(77) {{ getBody().writeString("VALUE", 4); }});
		// The reply is encrypted with ByteUtil.encrypt and key 7, and success reports an empty
		// msg.
		assertEquals("true|VALUE|", ask(ByteUtil.encrypt(m.encode(), 7, new Random())));
	}

	@Test
	public void garbageAnswerFails() throws Exception {
		// Undecodable bytes end with ok false and no pr.
		assertEquals("false|null|", ask("garbage".getBytes()));
	}

	@Test
	public void md5HexIsUpperHex() {
		// MD5 of empty input, in uppercase hex.
		assertEquals("D41D8CD98F00B204E9800998ECF8427E", DownloadTask.md5Hex(""));
	}

	@Test
	public void copyAndReadFollowTheSizeRule() throws Exception {
		// Null streams with size 0 return without touching anything.
		DownloadTask.copyStream(null, 0, null, 0, null);
		ByteArrayInputStream in = new ByteArrayInputStream("abcdef".getBytes());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int[] progress = new int[1];
		// Size 4 stops after four of the six bytes, and the progress steps sum to 4.
		DownloadTask.copyStream(in, 4, out, 3, n -> progress[0] += n);
		assertEquals("abcd", out.toString());
		assertEquals(4, progress[0]);
		// Size -1 reads whatever is left, here ef.
		assertEquals("ef", new String(DownloadTask.readBytes(in, -1, 1, null)));
		try {
			// Asking for 3 bytes from a 2-byte stream throws exactly IOException, not a subclass.
			DownloadTask.copyStream(new ByteArrayInputStream(new byte[2]), 3, out, 0, null);
			fail();
		} catch (Exception e) {
			assertEquals(IOException.class, e.getClass());
		}
		// A null stream with size 0 gives an empty array.
		assertArrayEquals(new byte[0], DownloadTask.readBytes(null, 0, 0, null));
		assertEquals("ab", new String(DownloadTask.readBytes(new ByteArrayInputStream("abc".getBytes()), 2, 0, null)));
	}
}
