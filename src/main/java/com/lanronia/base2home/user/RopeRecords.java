/*
 * Holds three running totals for jump rope activity (count, calories and days), set through the
 * constructor or the public fields.
 */
package com.lanronia.base2home.user;

import androidx.annotation.Keep;

@Keep
public class RopeRecords {
    /**
     * 跳绳的累计次数
     */
    public int totalTimes;

    /**
     * 累计消耗的卡路里
     */
    public int totalCalories;

    /**
     * 累计跳绳天数
     */
    public int totalDays;

    public RopeRecords(int totalTimes, int totalCalories, int totalDays) {
        this.totalTimes = totalTimes;
        this.totalCalories = totalCalories;
        this.totalDays = totalDays;
    }
}
