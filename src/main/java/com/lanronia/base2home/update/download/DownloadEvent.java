/*
 * Carries a download's true or false outcome on the default EventBus. DownloadManager posts true
 * only after the file is verified and renamed.
 */
package com.lanronia.base2home.update.download;

import org.greenrobot.eventbus.EventBus;

public class DownloadEvent {
    private boolean success;
    private DownloadEvent(boolean success){
        this.success = success;
    }

    public static void post(boolean success) {
        DownloadEvent event = new DownloadEvent(success);
        EventBus.getDefault().post(event);
    }

    public boolean getSuccess() {
        return success;
    }
}
