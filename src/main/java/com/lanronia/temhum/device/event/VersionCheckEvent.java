/*
 * Reports the outcome of a version check to default-EventBus subscribers as one flag fixed at
 * construction; only the static sender can create instances.
 */
package com.lanronia.temhum.device.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class VersionCheckEvent {
    private boolean needUpdate;

    private VersionCheckEvent(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public static void sendVersionCheckUpdate(boolean needUpdate) {
        VersionCheckEvent event = new VersionCheckEvent(needUpdate);
        EventBus.getDefault().post(event);
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }
}
