/*
 * Holds an inclusive range of minutes that WaitingReadConfig builds for each gap in stored
 * readings. The two millisecond timestamps are converted with TimeUtil.toMinutes and then ordered,
 * so the range is valid whichever argument is larger.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

public class WaitingRead {
    private static final String TAG = "WaitingRead";
    private int startTime;
    private int endTime;

    WaitingRead(long start, long end) {
        int s = TimeUtil.toMinutes(start);
        int e = TimeUtil.toMinutes(end);
        startTime = Math.min(s, e);
        endTime = Math.max(s, e);
    }

    public int getEndTime() {
        return endTime;
    }

    List<Integer> getTimes() {
        List<Integer> list = new ArrayList<>();
        // Lists every minute from startTime to endTime inclusive; a 1440-minute range yields 1440
        // boxed entries.
        for (int i = startTime; i <= endTime; i++) {
            list.add(i);
        }
        return list;
    }

    public int getSize() {
        // Inclusive count: startTime 100 and endTime 102 give 3.
        int result = endTime - startTime + 1;
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "endTime = " + endTime + " ; startTime = " + startTime + " ; size = " + result);
        }
        return result;
    }

    public int getStartTime() {
        return startTime;
    }
}
