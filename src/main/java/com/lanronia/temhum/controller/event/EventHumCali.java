/*
 * Event that carries an int humCali value beside the base type and flags.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventHumCali extends AbsControllerEvent {
    private int humCali;

    public EventHumCali(boolean result, boolean write, byte type, int humCali) {
        super(result, write, type);
        this.humCali = humCali;
    }

    private EventHumCali(boolean write, byte type) {
        super(write, type);
    }

    /**
     * The posted event has humCali 0 and result false, because the private constructor sets
     * neither; only the public constructor fills them in.
     */
    public static void sendEventHumCali(boolean write, byte type) {
        EventBus.getDefault().post(new EventHumCali(write, type));
    }

    public int getHumCali() {
        return humCali;
    }
}
