/*
 * Holds two empty nested classes; the private constructor blocks instances.
 */
package com.lanronia.temhum.device.data;

public class OneDayChart {

    private OneDayChart() {
    }

    public static class AvgInfo {
    }

    public static class DataInfo {
    }
}
