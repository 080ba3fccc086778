/*
 * Reports the outcome of a multi-packet DIY graffiti transfer, carrying the graffiti id and a name
 * stored in the inherited label. MultiDiyGraffitiController calls postRead when the result fails
 * and postWrite with the success flag when the write result arrives.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventMultiNewDiyGraffiti extends AbsControllerEvent {
    private int graffitiId;

    protected EventMultiNewDiyGraffiti(boolean write, boolean hasResult, byte command, byte proType,String name) {
        super(write, hasResult, command, proType, false);
        this.label=name;
    }

    public static void postRead(boolean hasResult, byte command, byte proType, int graffitiId,String name) {
        EventMultiNewDiyGraffiti event = new EventMultiNewDiyGraffiti(false, hasResult, command, proType,name);
        event.graffitiId = graffitiId;
        EventBus.getDefault().post(event);
    }

    /**
     * success is passed in the write slot, with hasResult fixed true.
     */
    public static void postWrite(boolean success, byte command, byte proType, int graffitiId,String name) {
        EventMultiNewDiyGraffiti event = new EventMultiNewDiyGraffiti(success, true, command, proType,name);
        event.graffitiId = graffitiId;
        EventBus.getDefault().post(event);
    }

    public int getGraffitiId() {
        return graffitiId;
    }
}
