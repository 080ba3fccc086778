/*
 * Pairs two public ints, count and total, set together by the constructor.
 */
package com.lanronia.home.main.device.scenes.detail.function;

public class EventCount {
    public int count;
    public int total;

    public EventCount(int count, int total) {
        this.count = count;
        this.total = total;
    }
}
