/*
 * Answer field holding a one-byte status and an order number.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.ByteReader;

/**
 * 订单结果字段: 状态(1字节)和订单号
 */
public final class OrderResultField extends ResponseField {

    public int status;
    public String orderId;

    @Override
    public void decode(ByteReader r) {
        // The status is sign-extended from one byte, and orderId has a two-byte length;
        // ResponseParser keeps the field only when both are complete.
        status = r.readByte();
        orderId = r.readPrefixedString(-1, 2);
    }
}
