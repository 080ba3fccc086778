/*
 * Carries the power-on memory flag over the default EventBus for read requests, writes and device
 * notifications.
 */
package com.lanronia.base2light.ble.controller;

import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;

public class EventOnOffMemory extends AbsControllerEvent {
    private boolean memoryOn;

    private EventOnOffMemory(boolean write, boolean hasResult, byte command, byte proType) {
        super(write, hasResult, command, proType, !hasResult);
    }

    public static void postRead(boolean hasResult, byte command, byte proType) {
        EventBus.getDefault().post(new EventOnOffMemory(false, hasResult, command, proType));
    }

    public static void postWrite(boolean hasResult, byte command, byte proType, boolean memoryOn) {
        EventOnOffMemory event = new EventOnOffMemory(true, hasResult, command, proType);
        event.memoryOn = memoryOn;
        EventBus.getDefault().post(event);
    }

    /**
     * Used for write results: success fills the write slot and hasResult is true, which makes the
     * base class's last argument false.
     */
    public static void postNotify(boolean success, byte command, byte proType, boolean memoryOn) {
        EventOnOffMemory event = new EventOnOffMemory(success, true, command, proType);
        event.memoryOn = memoryOn;
        // The info line under the tag BleWidgetOnOffMemory is logged only when LogInfra.openLog()
        // returns true, and always before the post.
        if (LogInfra.openLog()){
            LogInfra.Log.i("BleWidgetOnOffMemory","发送蓝牙WriteResult");
        }
        EventBus.getDefault().post(event);
    }
    public boolean isMemoryOn() {
        return memoryOn;
    }
}
