/*
 * Holds two integer quotients of one interval, both computed once in the constructor.
 */
package com.lanronia.base2newth.chart;

public class LineInterval {

    private int firstValue;
    private int secondValue;

    LineInterval(int interval, int devider1, int devider2) {
        firstValue = divide(interval, devider1);
        secondValue = divide(interval, devider2);
    }

    /**
     * Integer division truncates, so 100/3 gives 33, and a zero divider throws
     * ArithmeticException.
     */
    private int divide(int interval, int devider) {
        return interval / devider;
    }

    int getFirstValue() {
        return firstValue;
    }

    int getSecondValue() {
        return secondValue;
    }
}
