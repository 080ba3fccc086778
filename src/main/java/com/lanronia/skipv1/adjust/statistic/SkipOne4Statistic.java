package com.lanronia.skipv1.adjust.statistic;

/**
 * One session as the statistics list counts it.
 */
public class SkipOne4Statistic {
    public long time;
    public int skipNum;
    public float calories;
    public int spendTime;
}
