/*
 * One chart sample, a timestamp paired with an integer value.
 */
package com.lanronia.base2newth.chart;

/**
 * <p>
 * 一个数据点
 *
 */
public class ThPoint {
    public long timestamp;
    public int value;

}
