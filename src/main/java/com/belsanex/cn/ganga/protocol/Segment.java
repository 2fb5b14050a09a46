package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.ByteWriter;

/**
 * 数据包的分片
 */
public abstract class Segment {

    private int id;

    public Segment() {
    }

    public Segment(int id) {
        this.id = id;
    }

    /**
     * 准备
     */
    public void prepare() {
        // default
    }

    /**
     * 把当前分片数据写入
     *
     * @param w 写入的目标
     */
    public void writeBody(ByteWriter w) {
        // default
    }

    /**
     * 编码头部
     *
     * @param w      写入的目标
     * @param length 长度
     */
    public final void encodeHeader(ByteWriter w, int length) {
        w.writeShort(id);
        w.writeInt(length);
    }
}
