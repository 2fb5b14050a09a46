/*
 * Holder of a session answer, one Result wrapping the string that ResponseHandler decodes.
 */
package com.belsanex.cn.ganga.protocol;

/**
 * 会话的应答内容
 */
public final class ResponseBody {

    /**
     * Set by ResponseHandler.handle; a body built anywhere else stays null until it is assigned.
     */
    public Result result;

    /**
     * 应答结果
     */
    public static final class Result {

        private final String value;

        Result(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
