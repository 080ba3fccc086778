package com.lanronia.base2light.util;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * Drops a second click on the same view within the interval: tryClick(id) records a click and
 * returns false when it comes too soon after the last one; clear() forgets all clicks.
 */
public class UtilQuickClick {
    private static final long DEFAULT_INTERVAL_MILLS = 500;
    private final long intervalMills;
    private final SparseArray<Long> lastClicks = new SparseArray<>();

    public UtilQuickClick() {
        this(DEFAULT_INTERVAL_MILLS);
    }

    public UtilQuickClick(long intervalMills) {
        this.intervalMills = intervalMills;
    }

    public boolean tryClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(viewId);
        if (last != null && now - last < intervalMills) {
            return false;
        }
        lastClicks.put(viewId, now);
        return true;
    }

    public void clear() {
        lastClicks.clear();
    }
}
