/*
 * Works out which time ranges still need reading from the device, given the records already held,
 * and queues them as WaitingRead objects. initWaitingReads must run first, filling the queue, the
 * total count and the index set. A reader then drains ranges with pollWaitingRead and removes
 * indexes with removeWaitingIndex.
 */
package com.lanronia.temhum.device;

import android.util.SparseArray;

import com.lanronia.temhum.db.TemHum;
import com.lanronia.temhum.device.model.WaitingRead;
import com.lanronia.temhum.util.TimeUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.HashSet;
import java.util.List;

public class WaitingReadConfig {
    private static final String TAG = "WaitingReadConfig";
    private SparseArray<WaitingRead> waitingReads = new SparseArray<>();
    private HashSet<Integer> waitingIndexes = new HashSet<>();
    private int waitingSize;

    /**
     * Expects points newest first. A gap is a drop of more than 4 minutes between neighbours, and
     * each range stays one minute clear of known points. For example, end 100 min and points 90,
     * 84, 83 give [91,100] and [85,89], plus [start,82] if 83 lies more than a minute past the
     * start bound.
     */
    public void initWaitingReads(List<TemHum> points, long rangeTime) {
        waitingReads.clear();
        waitingSize = 0;
        waitingIndexes.clear();
        // The end bound sits one minute before now; the start bound is the later of rangeTime and
        // the end minus the TimeUtil span.
        long endUTCTimeMillis = System.currentTimeMillis() - 60 * 1000;
        long max = Math.max(endUTCTimeMillis - TimeUtil.minutesToMillis(8 * 60 * 60), rangeTime);
        if (points == null || points.isEmpty()) {
            WaitingRead waitingRead = new WaitingRead(max, endUTCTimeMillis);
            waitingReads.put(0, waitingRead);
            waitingSize = waitingRead.getCount();
            waitingIndexes.addAll(waitingRead.getTimes());
            return;
        }
        long pre = 0;
        int index = 0;
        for (TemHum point : points) {
            long curr = point.getTime();
            // index grows even when no range is added, so keys may start at 1, but valueAt order
            // still follows insertion.
            if (index == 0) {
                if (curr + 60 * 1000 <= endUTCTimeMillis) {
                    WaitingRead waitingRead = new WaitingRead(curr + 60 * 1000, endUTCTimeMillis);
                    waitingReads.put(index, waitingRead);
                }
                index++;
            }
            // 相邻数据间隔超过4分钟视为缺口，需补读
            if (pre != 0) {
                if (pre - curr > 4 * 60 * 1000) {
                    WaitingRead waitingRead = new WaitingRead(curr + 60 * 1000, pre - 60 * 1000);
                    waitingReads.put(index, waitingRead);
                    index++;
                }
            }
            pre = curr;
        }
        if (pre - max > 60 * 1000) {
            WaitingRead waitingRead = new WaitingRead(max, pre - 60 * 1000);
            waitingReads.put(index, waitingRead);
        }
        int waitingReadsSize = waitingReads.size();
        LogInfra.Log.i(TAG, "waitingReadList.size() = " + waitingReadsSize);
        for (int i = 0; i < waitingReadsSize; i++) {
            WaitingRead waitingRead = waitingReads.valueAt(i);
            int count = waitingRead.getCount();
            waitingSize += count;
            waitingIndexes.addAll(waitingRead.getTimes());
        }
        LogInfra.Log.i(TAG, "waitingReadSize = " + waitingSize);
    }

    /**
     *
     * @return 待读取的索引集合
     */
    public HashSet<Integer> getWaitingIndexes() {
        return waitingIndexes;
    }

    /**
     * Takes the lowest key, which holds the newest range, and returns null once the queue is
     * empty.
     */
    public WaitingRead pollWaitingRead() {
        if (0 == waitingReads.size()) {
            return null;
        }
        WaitingRead read = waitingReads.valueAt(0);
        waitingReads.removeAt(0);
        return read;
    }

    /**
     * Total set by initWaitingReads; polling and removeWaitingIndex leave it unchanged.
     */
    public int getWaitingSize() {
        return waitingSize;
    }

    public boolean isEmpty() {
        return 0 == waitingReads.size();
    }

    /**
     * Removes the value index from the set by autoboxing, not a position.
     */
    public void removeWaitingIndex(int index) {
        waitingIndexes.remove(index);
    }
}
