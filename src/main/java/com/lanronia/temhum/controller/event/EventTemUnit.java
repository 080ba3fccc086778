/*
 * Bus event for a temperature-unit exchange, holding the unit flag given to the public
 * constructor.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventTemUnit extends AbsControllerEvent {
    private boolean temUnit;

    public EventTemUnit(boolean success, boolean restore, byte type, boolean temUnit) {
        super(success, restore, type);
        this.temUnit = temUnit;
    }

    /**
     * Events posted by sendTemUnit keep the flag at its default of false.
     */
    private EventTemUnit(boolean success, byte type) {
        super(success,type);
    }

    public static void sendTemUnit(boolean success, byte type) {
        EventBus.getDefault().post(new EventTemUnit(success, type));
    }

}
