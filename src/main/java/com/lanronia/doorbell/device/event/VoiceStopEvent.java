/*
 * A data-less stop signal created only by send(), which posts it to the default EventBus.
 */
package com.lanronia.doorbell.device.event;

import org.greenrobot.eventbus.EventBus;

public class VoiceStopEvent {
    private VoiceStopEvent(){

    }

    public static void send(){
        EventBus.getDefault().post(new VoiceStopEvent());
    }
}
