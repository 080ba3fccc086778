/*
 * Lazily created singleton, built on the first getInstance call through a nested holder class,
 * that keeps a single mutable flag telling whether a trend-chart read session is active.
 */
package com.lanronia.temhum.util;

public final class THMemoryUtil {

    private boolean trendChartReading;// true 趋势图读取回话

    public static THMemoryUtil getInstance() {
        return Builder.instance;
    }

    public boolean getTrendChartReading() {
        return trendChartReading;
    }

    public void setTrendChartReading(boolean trendChartReading) {
        this.trendChartReading = trendChartReading;
    }

    private THMemoryUtil() {
    }

    private static class Builder {
        private static THMemoryUtil instance = new THMemoryUtil();
    }
}
