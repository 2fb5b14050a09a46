/*
 * A BodySegment(4) holding the app signature from DeviceInfo, written as a string with a one-byte
 * length.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.DeviceInfo;

/**
 * 签名分片: 应用签名的MD5
 */
public final class SignatureField extends BodySegment {

    public SignatureField() {
        super(4);
        getBody().writeString(DeviceInfo.getAppSignature(), 1);
    }
}
