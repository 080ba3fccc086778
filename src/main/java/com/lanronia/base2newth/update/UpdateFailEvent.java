/*
 * Posts a failed flag: true starts ThUpdateDialog's 2 s failure timer, false cancels it.
 */
package com.lanronia.base2newth.update;

import org.greenrobot.eventbus.EventBus;

public class UpdateFailEvent {
    private UpdateFailEvent(){}

    public boolean failed;

    public static void post(boolean failed){
        UpdateFailEvent event = new UpdateFailEvent();
        event.failed = failed;
        EventBus.getDefault().post(event);
    }
}
