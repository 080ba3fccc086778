/*
 * Holds one axis line: a timestamp in milliseconds and the x pixel where TimeIntervalLines placed
 * it.
 */
package com.lanronia.h5074.chart;

public class TimeLine {
    private long time;
    private int pixelX;

    TimeLine(long time, int pixelX) {
        this.time = time;
        this.pixelX = pixelX;
    }

    public long getTime() {
        return time;
    }

    int getPixelX() {
        return pixelX;
    }
}
