/*
 * A BodySegment(1) holding the app id, the customer name and the SD card CID, in that order, each
 * a string with a one-byte length. The values are read from DeviceInfo once, when the constructor
 * runs.
 */
package com.belsanex.cn.ganga.protocol;

import android.content.Context;

import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.DeviceInfo;

/**
 * 消息头分片: 应用号、客户名和设备号(SD卡的cid)
 */
public final class HeaderField extends BodySegment {

    public HeaderField() {
        super(1);
        // This is the context that SFOnlineHelper.onCreate stores through
        // DeviceInfo.setAppContext.
        Context context = DeviceInfo.getAppContext();
        ByteWriter w = getBody();
        w.writeString(DeviceInfo.getAppId(context), 1);
        w.writeString(DeviceInfo.getCustomerName(context), 1);
        // A null CID is written as a zero length, so the three-string layout holds either way.
        w.writeString(DeviceInfo.readSdCardCid(), 1);
    }
}
