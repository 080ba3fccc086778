/*
 * Works out which minutes lack a stored reading within a window that runs from the later of
 * deviceStart and 28800 minutes ago (20 days) up to one minute before now. rebuild turns the
 * records into WaitingRead ranges in a SparseArray keyed by discovery order, newest gap first, and
 * sums their sizes. poll then removes ranges from the lowest key until none remain. poll and
 * getTotalSize set the flag that isRead returns.
 */
package com.lanronia.h5072.chart;

import android.util.SparseArray;

import com.lanronia.h5072.chart.db.TemHum;
import com.solritor.base2app.infra.LogInfra;

import java.util.HashSet;
import java.util.List;

public class WaitingReadConfig {
    private static final String TAG = "WaitingReadConfig";
    private SparseArray<WaitingRead> waitingReads = new SparseArray<>();

    private int totalSize;

    /**
     * Expects list ordered newest first, and clears all earlier ranges, totals and minutes.
     * Example: with now (already one minute back) at 10:00, records at 9:50 and 9:44 give
     * 9:51–10:00 at key 0, then 9:45–9:49 at key 1 because the gap is 6 minutes, then the window
     * start to 9:43.
     */
    public void rebuild(List<TemHum> list, long deviceStart) {
        waitingReads.clear();
        totalSize = 0;
        waitingMinutes.clear();
        long now = System.currentTimeMillis() - 60 * 1000;
        long tmpMax = now - TimeUtil.minutesToMillis(28800);
        long max = Math.max(tmpMax, deviceStart);
        // 初始化，没有任何数据
        if (list == null || list.isEmpty()) {
            WaitingRead waitingRead = new WaitingRead(max, now);
            waitingReads.put(0, waitingRead);
            totalSize = waitingRead.getSize();
            waitingMinutes.addAll(waitingRead.toList());
            return;
        }


        // 倒叙
        // 记录上一条时间
        long preTime = 0;

        // 有序需要存储的列表
        int index = 0;
        for (TemHum temHum : list) {
            long time = temHum.getTime();
            // Only the newest record can leave a gap up to now. index still advances when there is
            // no such gap, so key 0 may stay empty.
            if (index == 0) {
                // 最新一条数据到当前时间之间需要填补
                if (time + 60 * 1000 <= now) {
                    WaitingRead waitingRead = new WaitingRead(time + 60 * 1000, now);
                    waitingReads.put(index, waitingRead);
                }
                index++;
            }

            // Gaps of 4 minutes or less are not filled. preTime is 0 only on the first pass, so
            // that pass is skipped.
            if (preTime != 0 && preTime - time > 4 * 60 * 1000) {
                WaitingRead waitingRead = new WaitingRead(time + 60 * 1000, preTime - 60 * 1000);
                waitingReads.put(index, waitingRead);
                index++;
            }
            preTime = time;
        }

        if (preTime - max > 60 * 1000) {
            // 需要补尾，一般情况下，不太可能
            WaitingRead waitingRead = new WaitingRead(max, preTime - 60 * 1000);
            waitingReads.put(index, waitingRead);
        }

        // 计算有多少条数据
        int size = waitingReads.size();
        LogInfra.Log.i(TAG, "waitingReadList.size() = " + size);
        for (int i = 0; i < size; i++) {
            WaitingRead waitingRead = waitingReads.valueAt(i);
            int itemSize = waitingRead.getSize();
            totalSize += itemSize;
            waitingMinutes.addAll(waitingRead.toList());
        }
        LogInfra.Log.i(TAG, "waitingReadSize = " + totalSize);
    }

    public WaitingRead poll() {
        hasBeenRead = true;
        if (waitingReads.size() == 0) {
            // 空了
            return null;
        }
        WaitingRead waitingRead = waitingReads.valueAt(0);
        waitingReads.removeAt(0);
        return waitingRead;
    }

    public int getTotalSize() {
        hasBeenRead = true;
        return totalSize;
    }

    boolean isRead() {
        return hasBeenRead;
    }

    boolean isEmpty() {
        return waitingReads.size() == 0;
    }

    private boolean hasBeenRead;

    private HashSet<Integer> waitingMinutes = new HashSet<>();
}
