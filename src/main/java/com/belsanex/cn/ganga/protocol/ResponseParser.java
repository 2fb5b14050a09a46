/*
 * Turns a response into a ResponseMessage. Callers register a ResponseField, a ResponseHandler or
 * both for each segment number before calling parse. parse checks the marker, then reads each
 * segment's number, its four-byte length and its bytes, and gives every registered object its own
 * reader over those bytes. A field instance is reused across calls, so a second parse writes into
 * the same object that an earlier message holds.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.ByteReader;

import java.util.HashMap;
import java.util.Map;

/**
 * 应答解析器: 读取 MessageEncoder 格式的消息
 */
public final class ResponseParser {

    /**
     * Maps a segment number to the single field instance that decodes it; registering the same
     * number again replaces the earlier entry.
     */
    private final Map<Integer, ResponseField> fields = new HashMap<Integer, ResponseField>();
    private final Map<Integer, ResponseHandler> handlers = new HashMap<Integer, ResponseHandler>();

    /**
     * 注册字段, 由分片号为 id 的分片解码
     */
    public final void register(int id, ResponseField field) {
        fields.put(id, field);
    }

    /**
     * 注册处理器, 处理分片号为 id 的分片
     */
    public final void registerHandler(int id, ResponseHandler handler) {
        handlers.put(id, handler);
    }

    /**
     * 解析: 消息头标识、版本、id、分片数, 然后每个分片的分片号、长度和数据。
     * 未注册的分片跳过, 数据不完整的字段不计入。
     *
     * @param data 消息
     * @return 解析结果, 标识不符或消息不完整时为 null
     */
    public final ResponseMessage parse(byte[] data) {
        ByteReader r = new ByteReader(data);
        // 消息头标识
        if (r.readInt() != -1610708707) {
            // Any other first four bytes, or fewer than four bytes, give null.
            return null;
        }
        // The two-byte version and the var-length id are read only to move past them.
        r.readShort();
        r.readVarLong();
        // Unsigned, so a message can declare up to 65535 segments.
        int count = r.readShort();
        ResponseMessage message = new ResponseMessage();
        for (int i = 0; i < count; i++) {
            int id = r.readShort();
            // A length the data cannot hold, or a negative one, makes readBytes return null and
            // set failed.
            byte[] body = r.readBytes(r.readInt());
            // One short segment discards the whole message, including the segments already
            // decoded.
            if (r.failed) {
                return null;
            }
            ResponseField field = fields.get(id);
            if (field != null) {
                ByteReader fr = new ByteReader(body);
                // Each decoder gets its own reader, so a failing field cannot shift where the next
                // segment starts.
                field.decode(fr);
                if (!fr.failed) {
                    // An incomplete decode leaves the field out of the message, but the field
                    // object keeps whatever decode wrote into it.
                    message.fields.put(id, field);
                }
            }
            ResponseHandler handler = handlers.get(id);
            if (handler != null) {
                // The same bytes can go to both a field and a handler; the handler's fresh reader
                // starts again at offset 0.
                ResponseBody b = handler.handle(new ByteReader(body));
                if (b != null) {
                    message.bodies.put(id, b);
                }
            }
        }
        return message;
    }
}
