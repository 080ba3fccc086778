/*
 * Event that carries an int temCali value beside the base type and flags.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventTemCali extends AbsControllerEvent {
    private int temCali;

    public EventTemCali(boolean result, boolean write, byte type, int temCali) {
        super(result, write, type);
        this.temCali = temCali;
    }

    private EventTemCali(boolean write, byte type) {
        super(write, type);
    }

    /**
     * The posted event has temCali 0 and result false, because the private constructor sets
     * neither; only the public constructor fills them in.
     */
    public static void sendEventTemCali(boolean write, byte type) {
        EventBus.getDefault().post(new EventTemCali(write, type));
    }

    public int getTemCali() {
        return temCali;
    }
}
