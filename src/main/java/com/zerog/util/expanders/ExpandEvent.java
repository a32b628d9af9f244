package com.zerog.util.expanders;

import java.util.EventObject;

/**
 * Progress of an expansion: the bytes written to disk so far, counted from the start of the
 * archive (not of the current entry).
 */
public class ExpandEvent extends EventObject {

    private long byteCount;

    public ExpandEvent(Object expander, long byteCount) {
        super(expander);
        // The total is kept across entries: 1000 after a 1000-byte entry, then 1500 after a
        // further 500-byte one.
        this.byteCount = byteCount;
    }

    public long currentByteCount() {
        return byteCount;
    }
}
