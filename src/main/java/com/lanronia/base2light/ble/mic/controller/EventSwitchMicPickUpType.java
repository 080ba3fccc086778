/*
 * Posts a payload-free EventSwitchMicPickUpType instance on the default EventBus.
 */
package com.lanronia.base2light.ble.mic.controller;

import org.greenrobot.eventbus.EventBus;

public class EventSwitchMicPickUpType {
    public static void post() {
        EventBus.getDefault().post(new EventSwitchMicPickUpType());
    }
}
