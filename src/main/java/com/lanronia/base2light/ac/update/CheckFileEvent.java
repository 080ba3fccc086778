/*
 * Posts a file-check outcome on the default EventBus; post is the only way to build one, and
 * subscribers read getSuccess.
 */
package com.lanronia.base2light.ac.update;

import org.greenrobot.eventbus.EventBus;

public class CheckFileEvent {
    private boolean success;

    private CheckFileEvent(boolean success) {
        this.success = success;
    }

    public static void post(boolean success){
        EventBus.getDefault().post(new CheckFileEvent(success));
    }

    public boolean getSuccess() {
        return success;
    }
}
