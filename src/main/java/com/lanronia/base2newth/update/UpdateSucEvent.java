/*
 * Posts an event with no fields, so subscribers learn only that it was posted.
 */
package com.lanronia.base2newth.update;

import org.greenrobot.eventbus.EventBus;

public class UpdateSucEvent {
    private UpdateSucEvent(){}

    public static void post(){
        UpdateSucEvent event = new UpdateSucEvent();
        EventBus.getDefault().post(event);
    }
}
