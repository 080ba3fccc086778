/*
 * Holds the allowed range of pixels per interval for one view width, with the maximum taken from
 * the smaller divisor.
 */
package com.lanronia.temhum.device.data;

public class LineInterval {
    private int maxInterval;
    private int minInterval;

    public LineInterval(int viewWidth, int minDivisor, int maxDivisor) {
        maxInterval = divide(viewWidth, minDivisor);
        minInterval = divide(viewWidth, maxDivisor);
    }

    /**
     * Integer division: 1080 / 7 gives 154, and a divisor of 0 throws ArithmeticException.
     */
    private int divide(int viewWidth, int divisor) {
        return viewWidth / divisor;
    }

    public int getMaxInterval() {
        return maxInterval;
    }

    public int getMinInterval() {
        return minInterval;
    }
}
