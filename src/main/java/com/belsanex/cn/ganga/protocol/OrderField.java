/*
 * A BodySegment(288) holding an order: the item name, then price and count as four-byte ints, then
 * the callback URL and info, sfid and token, each string with a two-byte length.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.util.ByteWriter;

/**
 * 订单分片: 商品、价格、数量、回调地址与回调信息, 以及sfid和token
 */
public final class OrderField extends BodySegment {

    public OrderField(PayInfo info, String sfid, String token) {
        super(288);
        ByteWriter w = getBody();
        w.writeString(info.itemName, 2);
        // Written big-endian, so a price of 600 becomes the bytes 00 00 02 58.
        w.writeInt(info.price);
        w.writeInt(info.count);
        w.writeString(info.callBackUrl, 2);
        w.writeString(info.callBackInfo, 2);
        w.writeString(sfid, 2);
        w.writeString(token, 2);
    }
}
