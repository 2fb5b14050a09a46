/*
 * A BodySegment(5) whose body is the channel id of the stored app context, written as a string
 * with a one-byte length.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.DeviceInfo;

/**
 * 渠道分片: 渠道号
 */
public final class ChannelField extends BodySegment {

    public ChannelField() {
        super(5);
        getBody().writeString(DeviceInfo.getChannelId(DeviceInfo.getAppContext()), 1);
    }
}
