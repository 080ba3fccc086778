/*
 * Carries a sync progress pair, a total and a current value, to default-EventBus subscribers;
 * instances come only from the static sender and never change after construction.
 */
package com.lanronia.temhum.device.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class SyncProgressEvent {
    private int all;
    private int progress;

    private SyncProgressEvent(int all, int progress) {
        this.all = all;
        this.progress = progress;
    }

    /**
     * No check ties progress to all, so subscribers get both ints exactly as passed.
     */
    public static void sendSyncProgressEvent(int all, int progress) {
        EventBus.getDefault().post(new SyncProgressEvent(all, progress));
    }

    public int getAll() {
        return all;
    }

    public int getProgress() {
        return progress;
    }
}
