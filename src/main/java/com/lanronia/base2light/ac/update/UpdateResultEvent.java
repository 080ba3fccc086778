/*
 * Carries the final true or false outcome of an update. The constructor is private, so instances
 * are created and posted on the default EventBus only through postResult.
 */
package com.lanronia.base2light.ac.update;

import org.greenrobot.eventbus.EventBus;

public class UpdateResultEvent {
    private boolean success;

    private UpdateResultEvent(boolean success) {
        this.success = success;
    }

    public static void postResult(boolean success) {
        EventBus.getDefault().post(new UpdateResultEvent(success));
    }

    public boolean getSuccess() {
        return success;
    }
}
