/*
 * Asks a server for an order number before a payment and reports the outcome to a DoAfter
 * callback. createOrder shows a blocking dialog, encodes the pay details and optional extra
 * fields, encrypts them and posts them through the dispatcher with this object as listener.
 * onStateChanged decrypts and parses the reply, and each path ends in afterSuccess or afterFailed.
 * Both of these dismiss the dialog.
 */
package com.belsanex.cn.ganga.core;

import android.app.ProgressDialog;
import android.content.Context;

import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFCbUrl;
import com.belsanex.cn.ganga.base.SFChannelConst;
import com.belsanex.cn.ganga.base.SFConst;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.protocol.ChannelField;
import com.belsanex.cn.ganga.protocol.ExtraField;
import com.belsanex.cn.ganga.protocol.FieldSet;
import com.belsanex.cn.ganga.protocol.HeaderField;
import com.belsanex.cn.ganga.protocol.MessageEncoder;
import com.belsanex.cn.ganga.protocol.OrderField;
import com.belsanex.cn.ganga.protocol.OrderResultField;
import com.belsanex.cn.ganga.protocol.ResponseMessage;
import com.belsanex.cn.ganga.protocol.ResponseParser;
import com.belsanex.cn.ganga.protocol.SignatureField;
import com.belsanex.cn.ganga.protocol.VersionField;
import com.belsanex.cn.ganga.download.DeliveryEvent;
import com.belsanex.cn.ganga.download.RequestListener;
import com.belsanex.cn.ganga.download.RequestParams;
import com.belsanex.cn.ganga.download.ResponseDispatcher;
import com.belsanex.cn.ganga.util.ByteUtil;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.DebugLog;
import com.belsanex.cn.ganga.util.DeviceInfo;

import java.util.Iterator;
import java.util.Map;

public final class OrderCreator implements RequestListener, DoAfter
{
  private ResponseDispatcher httpClient = new ResponseDispatcher();
  /**
   * Passed into each request as the destination of the reply body; onStateChanged reads it back
   * once the Finished event arrives.
   */
  private ByteWriter tlvBuffer = new ByteWriter();
  private DoAfter callback;
  private ProgressDialog dialog;
  private PayInfo payInfo;

  public final void createOrder(Context context, DoAfter callback, PayInfo payInfo, String sfid, String token, Map parameters)
  {
    // The dialog can't be cancelled, so it stays up until afterFailed or afterSuccess dismisses
    // it.
    this.dialog = new ProgressDialog(context);
    this.dialog.setCancelable(false);
    this.dialog.setMessage("正在产生订单号");
    this.dialog.show();
    this.callback = callback;
    this.payInfo = payInfo;
    try {
      MessageEncoder clientMessage = new MessageEncoder();
      clientMessage.addSegment(new HeaderField());
      if (parameters != null) {
        FieldSet fieldSet = new FieldSet();
        Iterator iterator = parameters.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry entry = (Map.Entry)iterator.next();
          // Keys must be Integer and values String; any other type throws ClassCastException,
          // which the catch below turns into afterFailed.
          int key = ((Integer)entry.getKey()).intValue();
          String value = (String)entry.getValue();
          fieldSet.count += 1;
          ByteWriter writer = fieldSet.addEntry();
          writer.writeShort(key);
          if (value == null) {
            value = "";
          }
          writer.writeString(value, 2);
        }
        clientMessage.addSegment(fieldSet);
      }
      clientMessage.addSegment(new OrderField(payInfo, sfid, token));
      clientMessage.addSegment(new VersionField(IUtils.bytesToString(SFChannelConst.VERSION)));
      clientMessage.addSegment(new SignatureField());
      clientMessage.addSegment(new ChannelField());
      byte[] data = clientMessage.encode();

      data = ByteUtil.encrypt(data, 7, DeviceInfo.getRandom());

      RequestParams params = new RequestParams(new String(SFConst.ORDER_URL), this.tlvBuffer, this, DeviceInfo.getMainHandler());
      params.put(RequestParams.KEY_POST_DATA, data);
      // A non-null result means the request was accepted and the outcome will come through
      // onStateChanged; null, or any Exception above, falls through to afterFailed with an empty
      // message.
      Object request = this.httpClient.dispatch(params, true);
      if (request != null)
        return;
    }
    catch (Exception e) {
    }
    afterFailed("", null);
  }

  @Override
  public final void afterFailed(String msg, Exception e) {
    this.dialog.dismiss();
    this.dialog = null;
    DebugLog.debug("ga", "afterFailed");
    this.callback.afterFailed(msg, e);
  }

  @Override
  public final void afterSuccess(SFOrder data) {
    this.dialog.dismiss();
    this.dialog = null;
    DebugLog.debug("ga", "afterSuccess orderid = " + data.orderId);
    // The PayInfo's own callback, if set, gets the order id before the DoAfter callback does.
    if (this.payInfo.payCallback != null) {
      this.payInfo.payCallback.onOderNo(data.orderId);
    }
    this.callback.afterSuccess(data);
  }

  @Override
  public final void onStateChanged(DeliveryEvent event) {
    // Started is only progress, so it is ignored; events other than those tested here are ignored
    // too.
    if (event == DeliveryEvent.Started) {
      return;
    }
    else
      if ((event == DeliveryEvent.Canceled) || (event == DeliveryEvent.Error) || (event == DeliveryEvent.Stopped)) {
        afterFailed("", null);
        return;
      }
      else if (event == DeliveryEvent.Finished) {
        try {
          byte[] data = this.tlvBuffer.toByteArray();
          data = ByteUtil.decrypt(data, 7);
          ResponseParser parser = new ResponseParser();
          // Only these two tags are registered: 3 carries the order result and 292 the extra
          // callback URL.
          parser.register(3, new OrderResultField());
          parser.register(292, new ExtraField());
          ResponseMessage response = parser.parse(data);
          if (response != null) {
            ExtraField itemField = (ExtraField)response.getField(292);
            OrderResultField orderField = (OrderResultField)response.getField(3);
            SFCbUrl cbUrl = null;
            // The callback URL is used only when the extra field came back with code 0; otherwise
            // cbUrl stays null and the order carries none.
            if ((itemField != null) && (itemField.code == 0)) {
              cbUrl = new SFCbUrl();
              cbUrl.cbUrl = itemField.url;
            }
            // Example: status 0 with order id A and an extra field of code 0 gives an SFOrder with
            // both A and the URL. Status 2 reports that payment is closed, and any other status or
            // a missing order field reports that order creation failed.
            if ((orderField != null) && (orderField.status == 0)) {
              SFOrder orderid = new SFOrder();
              orderid.orderId = orderField.orderId;
              if (cbUrl != null)
                orderid.cbUrl = cbUrl.cbUrl;
              afterSuccess(orderid);
            }
            else if ((orderField != null) && (orderField.status == 2)) {
              afterFailed("支付已关闭", null);
            }
            else
            {
              afterFailed("创建订单失败", null);
            }
          }
          else
          {
            afterFailed("", null);
          }
        }
        catch (Throwable e)
        {
          // Catching Throwable keeps decrypt, parse or cast errors inside the listener; they end
          // as a failure with an empty message.
          DebugLog.debug("ga", e.toString());
          afterFailed("", null);
        }
      }
  }
}
