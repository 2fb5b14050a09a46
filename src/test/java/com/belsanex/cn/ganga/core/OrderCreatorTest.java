/*
 * Checks how OrderCreator builds its request and handles the answer. create starts an order for a
 * fixed PayInfo with extras. answer skips the network: it writes an encrypted reply straight into
 * the private tlvBuffer, fires Finished, and returns the DoAfter results plus any order number the
 * pay callback got. Reflection reaches the private dialog and tlvBuffer fields and the static
 * DeviceInfo.random.
 */
package com.belsanex.cn.ganga.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.download.DeliveryEvent;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.protocol.BodySegment;
import com.belsanex.cn.ganga.protocol.MessageEncoder;
import com.belsanex.cn.ganga.util.ByteUtil;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.DeviceInfo;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderCreatorTest {
	private final List<String> results = new ArrayList<String>();
	private Activity activity;
	/**
	 * Records each outcome as text, so each test compares a single string.
	 */
	private final DoAfter after = new DoAfter() {
		public void afterFailed(String msg, Exception e) {
			results.add("failed " + msg);
		}

		public void afterSuccess(SFOrder order) {
			results.add("success " + order.orderId + " " + order.cbUrl);
		}
	};

	@Before
	public void setUp() {
		DeviceInfo.setAppContext(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private OrderCreator create(SFOnlinePayResultListener payCallback) {
		Map<Integer, String> extras = new HashMap<Integer, String>();
		extras.put(1, "a");
		// Extras may hold null values; key 2 carries one.
		extras.put(2, null);
		OrderCreator creator = new OrderCreator();
		creator.createOrder(activity, after, new PayInfo("gem", 600, 1, null, "info", payCallback), "sf", "tk", extras);
		return creator;
	}

	@Test
	public void createOrderEncryptsAndFailsOnHiddenUrl() throws Exception {
		int[] draws = new int[1];
		// Counts the nextInt draws made on the shared generator.
		field(DeviceInfo.class, "random").set(null, new Random() {
			public int nextInt() {
				draws[0]++;
				return super.nextInt();
			}
		});
		create(null);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在产生订单号", shadowOf(dialog).getMessage());
		// A failed request also closes the dialog.
		assertFalse(dialog.isShowing());
		// Exactly one random draw is made per order request.
		assertEquals(1, draws[0]);
		// The failure carries an empty message.
		assertEquals("[failed ]", results.toString());
	}

	/**
	 * The segment body is one code byte followed by the text.
	 */
	private static BodySegment segment(int id, int code, String text) {
		return new BodySegment(id) {{
			getBody().writeByte(code);
			getBody().writeString(text, 2);
		}};
	}

	private String answer(byte[] plain) throws Exception {
		String[] orderNo = new String[1];
		OrderCreator creator = create(no -> orderNo[0] = no);
		results.clear();
		// A fresh dialog gives the Finished handler one to dismiss.
		field(OrderCreator.class, "dialog").set(creator, new ProgressDialog(activity));
		((ByteWriter) field(OrderCreator.class, "tlvBuffer").get(creator)).write(ByteUtil.encrypt(plain, 7, new Random()));
		creator.onStateChanged(DeliveryEvent.Finished);
		return results + (orderNo[0] == null ? "" : " to " + orderNo[0]);
	}

	private static byte[] encode(BodySegment... segments) {
		MessageEncoder m = new MessageEncoder();
		for (BodySegment s : segments) {
			m.addSegment(s);
		}
		return m.encode();
	}

	@Test
	public void orderAnswerRules() throws Exception {
		// Id 3 with code 0 gives the order id, and id 292 with code 0 gives the callback URL. The
		// pay callback receives the order id.
		assertEquals("[success O1 http://cb] to O1", answer(encode(segment(3, 0, "O1"), segment(292, 0, "http://cb"))));
		// Code 1 on id 292 only drops the URL; the order still succeeds.
		assertEquals("[success O2 null] to O2", answer(encode(segment(3, 0, "O2"), segment(292, 1, "http://cb"))));
		// Code 2 on id 3 fails with a payment-closed message, and no order number is reported.
		assertEquals("[failed 支付已关闭]", answer(encode(segment(3, 2, ""))));
		// Code 1 on id 3 fails with the create-order-failed text.
		assertEquals("[failed 创建订单失败]", answer(encode(segment(3, 1, ""))));
		// Without an id 3 segment, the order fails the same way.
		assertEquals("[failed 创建订单失败]", answer(encode(segment(292, 0, "x"))));
		// An undecodable reply fails with an empty message.
		assertEquals("[failed ]", answer("not a message".getBytes()));
		byte[] cut = encode(segment(3, 0, "O3"));
		// A reply one byte short is enough to fail with an empty message.
		assertEquals("[failed ]", answer(java.util.Arrays.copyOf(cut, cut.length - 1)));
	}

	@Test
	public void transferFailureEndsInAfterFailed() throws Exception {
		OrderCreator creator = create(null);
		results.clear();
		field(OrderCreator.class, "dialog").set(creator, new ProgressDialog(activity));
		// A transfer Error skips parsing and reports a failure with an empty message.
		creator.onStateChanged(DeliveryEvent.Error);
		assertEquals("[failed ]", results.toString());
	}
}
