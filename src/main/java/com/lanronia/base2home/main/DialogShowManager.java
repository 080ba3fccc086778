/*
 * Lets one dialog at a time claim the right to show, by priority. A request wins only with a
 * strictly higher priority than the current holder, and only the holder's tag can release the
 * claim.
 */
package com.lanronia.base2home.main;

import android.text.TextUtils;

import com.solritor.base2app.infra.LogInfra;

public class DialogShowManager {
    private static final String TAG = DialogShowManager.class.getSimpleName();
    private String dialogTag;
    private volatile int priority;

    public synchronized boolean requestShow(String dialogTag, int priority) {
        // Priority starts at 0, so a request at 0 or less never wins. With the holder at 3, a
        // request at 3 fails and one at 5 takes over.
        if (this.priority < priority) {
            this.priority = priority;
            this.dialogTag = dialogTag;
            LogInfra.Log.e(TAG, "requestDialogShow suc:" + dialogTag);
            return true;
        } else {
            LogInfra.Log.e(TAG, "requestDialogShow fail:" + dialogTag);
            return false;
        }
    }

    public void release(String dialogTag) {
        if (!TextUtils.isEmpty(this.dialogTag) && this.dialogTag.equals(dialogTag)) {
            this.dialogTag = "";
            this.priority = 0;
        }
    }
}
