/*
 * Pairs a tick's timestamp with its x offset in the view; only the package-private constructor
 * sets them.
 */
package com.lanronia.h5072.chart;

public class TimeLine {

    // 偏移
    private int offset;
    // 时间戳
    private long time;

    TimeLine(long time, int offset) {
        this.time = time;
        this.offset = offset;
    }

    public long getTime() {
        return this.time;
    }

    int getOffset() {
        return offset;
    }

}
