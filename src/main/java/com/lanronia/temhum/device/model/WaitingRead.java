/*
 * Describes an inclusive range of minute values derived from two timestamps through
 * TimeUtil.toMinutes, ordered so start never exceeds end at construction.
 */
package com.lanronia.temhum.device.model;

import com.lanronia.temhum.util.TimeUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

public class WaitingRead {
    private static final String TAG = WaitingRead.class.getSimpleName();
    private int startTime;
    private int endTime;

    public WaitingRead(long startTime, long endTime) {
        int st = TimeUtil.toMinutes(startTime);
        int et = TimeUtil.toMinutes(endTime);
        this.startTime = Math.min(st, et);
        this.endTime = Math.max(st, et);
    }

    public int getEndTime() {
        return endTime;
    }

    public List<Integer> getTimes() {
        List<Integer> times = new ArrayList<>();
        // Inclusive on both ends, so start 100 and end 102 give [100, 101, 102].
        for (int i = startTime; i <= endTime; i++) {
            times.add(i);
        }
        return times;
    }

    /**
     * Matches the size of getTimes while end is at least start, and logs both bounds as a warning
     * on each call.
     */
    public int getCount() {
        LogInfra.Log.w(TAG, "endTime = " + endTime + " ; startTime = " + startTime);
        return endTime - startTime + 1;
    }

    public int getStartTime() {
        return startTime;
    }

    /**
     * Sets end without reordering, so a value below startTime makes getCount zero or negative and
     * getTimes empty.
     */
    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
