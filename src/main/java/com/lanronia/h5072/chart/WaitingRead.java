/*
 * Represents one inclusive range of whole minutes still to be read, with its bounds converted from
 * milliseconds by TimeUtil.millisToMinutes at construction.
 */
package com.lanronia.h5072.chart;

import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

public class WaitingRead {
    private static final String TAG = "WaitingRead";
    private int startTime;
    private int endTime;

    /**
     * The bounds are ordered with min and max, so swapped arguments still give a range where
     * startTime is not above endTime.
     */
    WaitingRead(long startTime, long endTime) {
        int start = TimeUtil.millisToMinutes(startTime);
        int end = TimeUtil.millisToMinutes(endTime);
        this.startTime = Math.min(start,end);
        this.endTime = Math.max(start,end);
    }

    public int getEndTime() {
        return endTime;
    }

    List<Integer> toList() {
        List<Integer> list = new ArrayList<>();
        for (int i = startTime; i <= endTime; i++) {
            list.add(i);
        }
        return list;
    }

    public int getSize() {
        // Both ends count: start 100 and end 104 give 5, the same number of values toList returns.
        int size = endTime - startTime + 1;
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "endTime = " + endTime + " ; startTime = " + startTime + " ; size = " + size);
        }
        return size;
    }

    public int getStartTime() {
        return startTime;
    }
}
