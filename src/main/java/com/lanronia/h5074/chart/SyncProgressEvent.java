/*
 * Posts progress and total counts on the default EventBus. Instances are built only inside
 * sendSyncProgressEvent, and the package-private getters mean only code in this package can read
 * the counts.
 */
package com.lanronia.h5074.chart;

import org.greenrobot.eventbus.EventBus;

public class SyncProgressEvent {
    private int progress;
    private int total;

    private SyncProgressEvent(int progress, int total) {
        this.progress = progress;
        this.total = total;
    }

    public static void sendSyncProgressEvent(int progress, int total) {
        EventBus.getDefault().post(new SyncProgressEvent(progress, total));
    }

    int getProgress() {
        return progress;
    }

    int getTotal() {
        return total;
    }
}
