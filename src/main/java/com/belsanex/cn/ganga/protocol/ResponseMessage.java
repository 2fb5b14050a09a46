package com.belsanex.cn.ganga.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析后的应答消息
 */
public final class ResponseMessage {

    /**
     * Filled only by ResponseParser. A stored field is the registered instance itself, not a copy.
     */
    final Map<Integer, ResponseField> fields = new HashMap<Integer, ResponseField>();
    final Map<Integer, ResponseBody> bodies = new HashMap<Integer, ResponseBody>();

    /**
     * @param id 分片号
     * @return 已解码的字段, 没有时为 null
     */
    public final ResponseField getField(int id) {
        return fields.get(id);
    }

    /**
     * @param id 分片号
     * @return 处理器给出的应答内容, 没有时为 null
     */
    public final ResponseBody getBody(int id) {
        return bodies.get(id);
    }
}
