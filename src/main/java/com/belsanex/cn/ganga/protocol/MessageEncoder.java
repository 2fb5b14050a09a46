/*
 * Builds a message as a fixed marker int, a version, the cached user id as a variable-length long,
 * the segment count as a short, then each added segment in insertion order.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.DeviceInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 消息编码器
 */
public final class MessageEncoder {

    private int version = 1;
    private long id = DeviceInfo.getCachedUserId();
    /**
     * LinkedList keeps segments in the order added, which is the order encode writes them.
     */
    private List<Segment> segments = new LinkedList<Segment>();

    /**
     * 构建编码器
     */
    public MessageEncoder() {
    }

    /**
     * 编码
     *
     * @return 编码完成后的字节流
     */
    public final byte[] encode() {
        final ByteWriter w = new ByteWriter();
        try {
            // 消息头标识
            w.writeInt(-1610708707);
            w.writeByte2(version);
            w.writeVarLong(id);
            w.writeShort(segments.size());
            for (Segment s : segments) {
                s.writeBody(w);
            }
        } catch (Throwable e) {
            // Any failure while writing returns null instead of partial bytes, so callers must
            // check for null.
            return null;
        }
        return w.toByteArray();
    }

    /**
     * 添加分片
     *
     * @param segment 增加的切片
     */
    public final void addSegment(Segment segment) {
        segments.add(segment);
    }
}
