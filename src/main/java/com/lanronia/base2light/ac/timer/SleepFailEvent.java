/*
 * Sends a single failed flag over the default EventBus. The private constructor makes post the
 * only way to create one.
 */
package com.lanronia.base2light.ac.timer;

import org.greenrobot.eventbus.EventBus;

public class SleepFailEvent {
    private boolean failed;
    private SleepFailEvent(boolean failed){
        this.failed=failed;
    }
    public static void post(boolean failed) {
        EventBus.getDefault().post(new SleepFailEvent(failed));
    }

    public boolean getFailed(){
        return failed;
    }
}
