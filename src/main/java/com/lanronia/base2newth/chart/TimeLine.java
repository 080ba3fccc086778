/*
 * Holds one grid line: the timestamp it marks and its x position in pixels, both fixed at
 * construction.
 */
package com.lanronia.base2newth.chart;

public class TimeLine {
    private long timeStamp;
    // 竖线在图表上的位置
    private int position;

    TimeLine(long timeStamp, int position) {
        this.timeStamp = timeStamp;
        this.position = position;
    }

    int getPosition() {
        return position;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

}
