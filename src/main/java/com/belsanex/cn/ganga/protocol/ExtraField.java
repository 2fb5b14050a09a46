/*
 * Answer field holding a one-byte result code and an address.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.ByteReader;

/**
 * 附加字段: 结果码(1字节)和地址
 */
public final class ExtraField extends ResponseField {

    public int code;
    public String url;

    @Override
    public void decode(ByteReader r) {
        // readByte sign-extends, so a byte 0xFF gives a code of -1.
        code = r.readByte();
        // Two-byte length with no limit; a body that is too short leaves url null and sets failed,
        // so ResponseParser leaves this field out.
        url = r.readPrefixedString(-1, 2);
    }
}
