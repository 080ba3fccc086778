/*
 * Carries a progress count and a total over the default EventBus. Instances come only from post,
 * and the getters are package-private, so only subscribers in this package can read them. No
 * relation between progress and total is enforced.
 */
package com.lanronia.h5072.chart;

import org.greenrobot.eventbus.EventBus;

public class SyncProgressEvent {
    private int progress;
    private int total;

    private SyncProgressEvent(int progress,int total) {
       this.progress = progress;
       this.total = total;
    }

    public static void post(int progress,int total){
        EventBus.getDefault().post(new SyncProgressEvent(progress,total));
    }

    int getProgress() {
        return progress;
    }

    int getTotal() {
        return total;
    }
}
