/*
 * Pairs a timestamp with a horizontal pixel offset for one gridline; both are set only in the
 * constructor.
 */
package com.lanronia.temhum.device.data;

public class TimeLine {
    private long time;
    private int offset;

    public TimeLine(long time, int offset) {
        this.time = time;
        this.offset = offset;
    }

    public long getTime() {
        return time;
    }

    public int getOffset() {
        return offset;
    }
}
