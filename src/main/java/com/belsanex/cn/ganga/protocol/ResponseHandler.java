/*
 * Decodes a session segment into a ResponseBody. ResponseParser calls handle with a fresh reader
 * over the segment's bytes, and a null answer keeps that segment out of the message.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.ByteReader;

/**
 * 会话分片的处理器: 分片数据是一个4字节长度前缀的结果串
 */
public class ResponseHandler {

    /**
     * 会话号
     */
    public final int sessionId;

    public ResponseHandler(int sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 解码分片数据
     *
     * @param r 分片数据
     * @return 应答内容, 数据不完整时为 null
     */
    public ResponseBody handle(ByteReader r) {
        // Four-byte length with no limit; a length larger than the bytes left sets failed.
        String value = r.readPrefixedString(-1, 4);
        // A zero length still succeeds; only a segment that is too short returns null.
        if (r.failed) {
            return null;
        }
        ResponseBody body = new ResponseBody();
        body.result = new ResponseBody.Result(value);
        return body;
    }
}
