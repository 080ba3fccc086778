/*
 * Rejects repeat clicks on the same view id that come within 500 ms of the last accepted click,
 * and calls the callback on each rejection. Times are kept per view id and only accepted clicks
 * update them. Tapping steadily every 300 ms is therefore accepted at 0, 600 and 1200 ms and
 * rejected in between.
 */
package com.solritor.lightbelt.util;

import androidx.collection.SparseArrayCompat;
import android.util.Log;

public final class QuickClickManager {

    private SparseArrayCompat<Long> clickTimes = new SparseArrayCompat<>();

    private Callback callback;

    private static final String LOG_TAG = QuickClickManager.class.getName();

    public interface Callback {
        void onQuickClick();
    }

    /**
     * Clears all stored times, so the next click on every view is accepted.
     */
    public void reset() {
        clickTimes.clear();
    }

    public boolean isValidClick(int viewId) {

        Long lastClickTime = clickTimes.get(viewId);
        if (lastClickTime == null) {
            clickTimes.put(viewId, System.currentTimeMillis());
            return true;
        }
        long intervalTime = System.currentTimeMillis() - lastClickTime;
        Log.i(LOG_TAG, "viewId = " + viewId + " ;intervalTime = " + intervalTime);
        if (intervalTime < 500) {
            if (callback != null) {
                callback.onQuickClick();
            }
            return false;
        }
        clickTimes.put(viewId, System.currentTimeMillis());
        return true;
    }
}
