/*
 * A BodySegment(272) holding the three LoginInfo identifiers in order, each a string with a
 * two-byte length.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.util.ByteWriter;

/**
 * 登录分片: 产品号、渠道号和渠道用户号
 */
public final class LoginField extends BodySegment {

    public LoginField(LoginInfo info) {
        super(272);
        ByteWriter w = getBody();
        // A null field is written as a zero length, so the segment keeps its three-string layout.
        w.writeString(info.productCode, 2);
        w.writeString(info.channelId, 2);
        w.writeString(info.channelUserId, 2);
    }
}
