/*
 * Carries an on/off switch state over the default EventBus for read requests, writes and device
 * notifications.
 */
package com.lanronia.base2light.ble.controller;

import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;

public class EventSwitch extends AbsControllerEvent {
    private boolean switchOn;

    private EventSwitch(boolean write, boolean hasResult, byte command, byte proType) {
        super(write, hasResult, command, proType, !hasResult);
    }

    public static void postRead(boolean hasResult, byte command, byte proType) {
        EventBus.getDefault().post(new EventSwitch(false, hasResult, command, proType));
    }

    public static void postWrite(boolean hasResult, byte command, byte proType, boolean switchOn) {
        EventSwitch event = new EventSwitch(true, hasResult, command, proType);
        event.switchOn = switchOn;
        EventBus.getDefault().post(event);
    }

    /**
     * success occupies the write slot and hasResult is forced true. An info line tagged
     * BleWidgetOp is logged first, when LogInfra.openLog() allows it.
     */
    public static void postNotify(boolean success, byte command, byte proType, boolean switchOn) {
        EventSwitch event = new EventSwitch(success, true, command, proType);
        event.switchOn = switchOn;
        if (LogInfra.openLog()){
            LogInfra.Log.i("BleWidgetOp","发送蓝牙WriteResult");
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Returns false on read events, because postRead never sets the flag.
     */
    public boolean isSwitchOn() {
        return switchOn;
    }
}
