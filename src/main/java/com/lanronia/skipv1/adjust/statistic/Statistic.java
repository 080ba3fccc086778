package com.lanronia.skipv1.adjust.statistic;

/**
 * One column of the statistics chart: its time label and the skips counted in it.
 */
public class Statistic {
    private final String timeLabel;
    private final int count;

    public Statistic(String timeLabel, int count) {
        this.timeLabel = timeLabel;
        this.count = count;
    }

    public String getTimeLabel() {
        return timeLabel;
    }

    public int getCount() {
        return count;
    }
}
