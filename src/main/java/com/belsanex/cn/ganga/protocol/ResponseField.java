package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.ByteReader;

/**
 * 应答中的字段: 注册到 ResponseParser, 由对应分片的数据解码
 */
public abstract class ResponseField {

    /**
     * 解码分片数据; 数据不完整时 r.failed 为真
     *
     * @param r 分片数据
     */
    public abstract void decode(ByteReader r);
}
