/*
 * A BodySegment(2) carrying the given version string with a one-byte length; null becomes a length
 * of 0.
 */
package com.belsanex.cn.ganga.protocol;

/**
 * 版本分片
 */
public final class VersionField extends BodySegment {

    /**
     * @param version SDK的版本
     */
    public VersionField(String version) {
        super(2);
        getBody().writeString(version, 1);
    }
}
