/*
 * Command result event that carries the mode model read from or written to the device.
 */
package com.solritor.lightbelt.light.event;

import com.solritor.lightbelt.light.controller.mode.ModeModel;

public class EventMode extends CtrEvent {
    public ModeModel modeModel;

    public EventMode(boolean result, boolean isWrite, ModeModel modeModel) {
        super(result, isWrite);
        this.modeModel = modeModel;
    }
}
