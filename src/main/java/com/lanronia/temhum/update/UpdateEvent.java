/*
 * Result of a firmware update step, posted on the default EventBus: a success flag and an optional
 * Type. UpdateAc sends false with a null type when the firmware file cannot be read.
 */
package com.lanronia.temhum.update;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class UpdateEvent {
    private boolean result;
    private Type type;

    private UpdateEvent(boolean result, Type type){
        this.result = result;
        this.type = type;
    }

    public static void sendUpdateEvent(boolean result, Type type){
        UpdateEvent updateEvent = new UpdateEvent(result, type);
        EventBus.getDefault().post(updateEvent);
    }

    public enum Type{
        suc_send_rebooting,
        suc_wait_rebooting
    }

    public Type getType() {
        return type;
    }

    public boolean isResult() {
        return result;
    }
}
