/*
 * Computes two step sizes once at construction, dividing maxPoint by firstPoint and by secondPoint
 * with integer division that truncates. For example, maxPoint 100 and firstPoint 3 give 33. A zero
 * point throws ArithmeticException.
 */
package com.lanronia.h5074.chart;

class LineInterval {
    private int firstInterval;
    private int secondInterval;

    LineInterval(int maxPoint, int firstPoint, int secondPoint) {
        firstInterval = divide(maxPoint, firstPoint);
        secondInterval = divide(maxPoint, secondPoint);
    }

    private int divide(int maxPoint, int point) {
        return maxPoint / point;
    }

    int getFirstInterval() {
        return firstInterval;
    }

    int getSecondInterval() {
        return secondInterval;
    }
}
