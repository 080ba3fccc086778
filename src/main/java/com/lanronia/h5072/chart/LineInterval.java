/*
 * Works out two step sizes, fixed at construction, by integer-dividing a highest value by two
 * point counts. Example: 100 with counts 7 and 3 gives 14 and 33. A count of zero throws
 * ArithmeticException.
 */
package com.lanronia.h5072.chart;

class LineInterval {
    private int firstInterval;
    private int secondInterval;

    LineInterval(int highestValue, int maxPointCount, int halfPointCount) {
        this.firstInterval = divide(highestValue, maxPointCount);
        this.secondInterval = divide(highestValue, halfPointCount);
    }

    private int divide(int highestValue, int count) {
        return highestValue / count;
    }

    int getFirstInterval() {
        return firstInterval;
    }

    int getSecondInterval() {
        return secondInterval;
    }
}
