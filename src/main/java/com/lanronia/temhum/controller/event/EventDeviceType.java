/*
 * Bus event reporting the result of a device-type exchange; when it is built with the public
 * constructor, it carries the matched Sku in a public field.
 */
package com.lanronia.temhum.controller.event;

import com.lanronia.temhum.device.Sku;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceType extends AbsControllerEvent {

    public Sku deviceType;

    public EventDeviceType(boolean success, boolean restore, byte type, Sku deviceType) {
        super(success, restore, type);
        this.deviceType = deviceType;
    }

    private EventDeviceType(boolean success, byte type) {
        super(success,type);
    }

    /**
     * Events posted here leave deviceType null, so subscribers must check it before use.
     */
    public static void sendDeviceType(boolean success, byte type) {
        EventBus.getDefault().post(new EventDeviceType(success, type));
    }

}
