package com.solritor.base2app.util;

import android.os.SystemClock;
import android.util.SparseLongArray;

/**
 * Refuses a second click on the same view id within the interval.
 */
public class QuickClickUtil {

    public interface Callback {
        /**
         * A click was refused as too quick.
         */
        void clickToFast();
    }

    private final long interval;
    private final SparseLongArray lastClicks = new SparseLongArray();
    private Callback callback;

    public QuickClickUtil(long interval) {
        this.interval = interval;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * @return true when the click is recorded, false when it comes within the interval of the
     * last recorded click on the same id
     */
    public boolean clickRecord(int id) {
        long now = SystemClock.elapsedRealtime();
        int index = lastClicks.indexOfKey(id);
        if (index >= 0 && now - lastClicks.valueAt(index) < interval) {
            if (callback != null) {
                callback.clickToFast();
            }
            return false;
        }
        lastClicks.put(id, now);
        return true;
    }

    public void clearClickRecord() {
        lastClicks.clear();
    }
}
