package com.belsanex.cn.ganga.core;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.base.SFChannelConst;
import com.belsanex.cn.ganga.protocol.HeaderField;
import com.belsanex.cn.ganga.protocol.LoginField;
import com.belsanex.cn.ganga.protocol.MessageEncoder;
import com.belsanex.cn.ganga.protocol.SignatureField;
import com.belsanex.cn.ganga.protocol.VersionField;
import com.belsanex.cn.ganga.download.DeliveryEvent;
import com.belsanex.cn.ganga.download.RequestParams;
import com.belsanex.cn.ganga.util.ByteUtil;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.DeviceInfo;

/**
 * Runnable that encodes login info, encrypts it with mode 7 and sends it to the login URL, with
 * the response delivered to the listener on the main handler; when the request can't be sent,
 * the listener gets Error on this thread.
 */
final class LoginRequestTask implements Runnable {
	private final LoginInfo info;
	private LoginCallback listener;

	LoginRequestTask(LoginCallback listener, LoginInfo info) {
		this.listener = listener;
		this.info = info;
	}

	@Override
	public final void run() {
		try {
			// The response bytes are collected in this buffer, which only the request parameters
			// hold; nothing here reads it back.
			ByteWriter tlvBuffer = new ByteWriter();
			MessageEncoder clientMessage = new MessageEncoder();
			clientMessage.addSegment(new HeaderField());

			clientMessage.addSegment(new LoginField(this.info));

			clientMessage.addSegment(new VersionField(IUtils
					.bytesToString(SFChannelConst.VERSION)));
			clientMessage.addSegment(new SignatureField());
			byte[] data = clientMessage.encode();
			data = ByteUtil.encrypt(data, 7, DeviceInfo.getRandom());
			RequestParams params = new RequestParams(new String(
					LoginCallback.LOGIN_URL) , tlvBuffer, this.listener, DeviceInfo
					.getMainHandler());
			params.put(RequestParams.KEY_POST_DATA, data);
			if (this.listener.dispatcher.dispatch(params, true) != null) {
				return;
			}
		} catch (Exception e) {
		}
		this.listener.onStateChanged(DeliveryEvent.Error);
	}
}
