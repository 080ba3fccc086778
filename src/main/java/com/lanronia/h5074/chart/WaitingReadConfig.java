/*
 * Works out which minutes of readings are missing from the stored history so they can be requested
 * again. buildWaitingReads scans records ordered newest first and turns each hole into a
 * WaitingRead. Each gap is keyed in a SparseArray by an increasing index, so newer gaps sort
 * first; the method also sums the gap sizes and collects every missing minute into a set. Callers
 * then take gaps one at a time with pollWaitingRead until isExhausted. Polling or reading the
 * count marks the config as queried.
 */
package com.lanronia.h5074.chart;

import android.util.SparseArray;

import com.lanronia.h5074.chart.db.TemHum;
import com.solritor.base2app.infra.LogInfra;

import java.util.HashSet;
import java.util.List;

public class WaitingReadConfig {
    private static final String TAG = "WaitingReadConfig";
    /**
     * Keys grow as the scan moves back in time, and SparseArray keeps keys sorted, so valueAt(0)
     * is the newest remaining gap.
     */
    private SparseArray<WaitingRead> waitingReadList = new SparseArray<>();
    private int totalSize;
    private HashSet<Integer> waitingTimes = new HashSet<>();
    private boolean queried;

    /**
     * Expects temHumList in descending time order, as DbController.buildWaitingReadConfig queries
     * it; each call discards the previous result.
     */
    public void buildWaitingReads(List<TemHum> temHumList, long minTime) {
        waitingReadList.clear();
        totalSize = 0;
        waitingTimes.clear();
        // The newest minute considered is one minute before now; the oldest is the later of 28800
        // minutes before that and minTime.
        long end = System.currentTimeMillis() - 60 * 1000L;
        long start = Math.max(end - TimeUtil.minutesToMillis(28800), minTime);
        if (temHumList != null && !temHumList.isEmpty()) {
            long lastTime = 0L;
            int index = 0;
            for (TemHum temHum : temHumList) {
                long time = temHum.getTime();
                // Applies only to the newest record: if it is at least a minute older than end,
                // the minutes after it up to end are missing. index advances even when no gap is
                // stored, so key 0 may be absent.
                if (index == 0) {
                    if (time + 60 * 1000L <= end) {
                        WaitingRead waitingRead = new WaitingRead(time + 60 * 1000L, end);
                        waitingReadList.put(index, waitingRead);
                    }
                    index++;
                }

                // The first pass only seeds lastTime; later records compare against the previous,
                // newer one.
                if (lastTime == 0L) {
                    lastTime = time;
                    continue;
                }

                // Records more than four minutes apart leave a gap. Both bounds shift one minute
                // inward so neither recorded minute is read again. Example: lastTime 10:09 and
                // time 10:02 give 10:03 to 10:08, six minutes.
                if (lastTime - time > 4 * 60 * 1000) {
                    WaitingRead waitingRead = new WaitingRead(time + 60 * 1000L, lastTime - 60 * 1000L);
                    waitingReadList.put(index, waitingRead);
                    index++;
                }

                lastTime = time;
            }

            // Here lastTime is the oldest record. History from start up to it is missing, but it
            // counts as a gap only when more than a minute separates them.
            if (lastTime - start > 60 * 1000L) {
                WaitingRead waitingRead = new WaitingRead(start, lastTime - 60 * 1000L);
                waitingReadList.put(index, waitingRead);
            }

            int size = waitingReadList.size();
            LogInfra.Log.i(TAG, "waitingReadList.size() = " + size);
            for (int i = 0; i < size; i++) {
                WaitingRead waitingRead = waitingReadList.valueAt(i);
                int read = waitingRead.getSize();
                totalSize += read;
                waitingTimes.addAll(waitingRead.getTimes());
            }
            LogInfra.Log.i(TAG, "waitingReadSize = " + totalSize);

            return;
        }

        // With no stored records, the whole window from start to end is one gap.
        WaitingRead waitingRead = new WaitingRead(start, end);
        waitingReadList.put(0, waitingRead);
        totalSize = waitingRead.getSize();
        waitingTimes.addAll(waitingRead.getTimes());
    }

    /**
     * Removes and returns the newest remaining gap, or null when none are left; the config is
     * marked queried even when empty.
     */
    public WaitingRead pollWaitingRead() {
        queried = true;
        if (waitingReadList.size() == 0) {
            return null;
        }
        WaitingRead waitingRead = waitingReadList.valueAt(0);
        waitingReadList.removeAt(0);
        return waitingRead;
    }

    public int getWaitingCount() {
        queried = true;
        return totalSize;
    }

    boolean isQueried() {
        return queried;
    }

    boolean isExhausted() {
        return waitingReadList.size() == 0;
    }
}
