/*
 * Checks ResponseDispatcher against a local HttpServer that answers /ok with 200 and any other
 * path with 404. Every answer has the body hello, and the server counts hits. get dispatches one
 * request, casts the result to Downloader, and joins its worker thread for up to 20 seconds, so
 * the network part is done before any assertion.
 */
package com.belsanex.cn.ganga.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.DeviceInfo;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseDispatcherTest {
	private HttpServer server;
	private final AtomicInteger hits = new AtomicInteger();
	/**
	 * CopyOnWriteArrayList because events can arrive from the worker thread.
	 */
	private final List<DeliveryEvent> events = new CopyOnWriteArrayList<DeliveryEvent>();

	@Before
	public void setUp() throws Exception {
		DeviceInfo.setAppContext(RuntimeEnvironment.getApplication());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			hits.incrementAndGet();
			byte[] body = "hello".getBytes();
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private Downloader get(String path, ByteWriter target, Object tag) throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
		Downloader d = (Downloader) new ResponseDispatcher().dispatch(new RequestParams(url, target, events::add, tag), true);
		d.workerThread.join(20000);
		return d;
	}

	@Test
	public void getFillsWriterAndFinishesOnMainHandler() throws Exception {
		ByteWriter target = new ByteWriter();
		get("/ok", target, null);
		// Finished is posted to the main looper, so nothing arrives until the looper is idled.
		assertTrue(events.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(DeliveryEvent.Finished), events);
		// The body bytes land in the given ByteWriter.
		assertEquals("hello", new String(target.toByteArray()));
	}

	@Test
	public void notFoundIsRetriedThenErrorDirectly() throws Exception {
		get("/missing", new ByteWriter(), DeviceInfo.lock);
		// The Error arrives without idling the main looper.
		assertEquals(Arrays.asList(DeliveryEvent.Error), events);
		// Four hits: the first request and three retries.
		assertEquals(4, hits.get());
	}
}
