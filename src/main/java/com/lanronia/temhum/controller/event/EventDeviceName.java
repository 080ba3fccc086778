/*
 * Bus event reporting the result of a device-name exchange; the public constructor carries the
 * name, while sendDeviceName posts an event without one.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceName extends AbsControllerEvent {

    private String deviceName;

    public EventDeviceName(boolean success, boolean restore, byte type, String deviceName) {
        super(success, restore, type);
        this.deviceName = deviceName;
    }

    /**
     * Leaves deviceName null, so getDeviceName returns null for events sent through
     * sendDeviceName.
     */
    private EventDeviceName(boolean success, byte type) {
        super(success,type);
    }

    public static void sendDeviceName(boolean success, byte type) {
        EventBus.getDefault().post(new EventDeviceName(success, type));
    }
    
    public String getDeviceName() {
        return deviceName;
    }
}
