/*
 * Segment that carries a lazily created body buffer and writes it after a header holding the
 * segment id and body length.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.ByteWriter;

/**
 * 带数据体的分片
 */
public abstract class BodySegment extends Segment {

    private ByteWriter body;

    public BodySegment(int id) {
        super(id);
    }

    /**
     * 获取body数据包
     *
     * @return body writer
     */
    public final ByteWriter getBody() {
        // Created only on first request, so a segment whose body was never asked for writes length
        // 0 and no bytes.
        if (body == null) {
            body = new ByteWriter();
        }
        return body;
    }

    @Override
    public final void writeBody(ByteWriter w) {
        // Runs first so subclasses can fill the body before it is sized.
        prepare();
        if (body == null) {
            encodeHeader(w, 0);
        } else {
            encodeHeader(w, body.size());
            w.write(body.toByteArray());
        }
    }
}
