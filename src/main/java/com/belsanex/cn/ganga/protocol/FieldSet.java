/*
 * A BodySegment(256) that holds a list of entries: callers fill each ByteWriter that addEntry
 * returns and keep count themselves, and prepare then writes count as two bytes followed by every
 * entry's bytes in the order they were added.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.ByteWriter;

import java.util.LinkedList;
import java.util.List;

/**
 * 参数集分片: 条目数, 再依次是各条目
 */
public final class FieldSet extends BodySegment {

    /**
     * 条目数, 由添加条目的一方维护
     */
    public int count;
    /**
     * LinkedList keeps insertion order, which is the order prepare writes the entries in.
     */
    private List<ByteWriter> entries = new LinkedList<ByteWriter>();

    public FieldSet() {
        super(256);
    }

    /**
     * 添加一个条目
     *
     * @return 条目内容的写入目标
     */
    public final ByteWriter addEntry() {
        ByteWriter entry = new ByteWriter();
        entries.add(entry);
        return entry;
    }

    @Override
    public void prepare() {
        ByteWriter w = getBody();
        // Only the low 16 bits are written, so a count of 70000 is sent as 4464.
        w.writeShort(count);
        for (ByteWriter entry : entries) {
            // Entries are copied in with no separator and no length of their own, so each entry
            // must carry whatever lengths its reader needs.
            w.write(entry.toByteArray());
        }
    }
}
