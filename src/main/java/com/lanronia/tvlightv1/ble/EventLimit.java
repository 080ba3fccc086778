/*
 * EventBus event that reports the limit switch state from LimitController, built on
 * AbsControllerEvent with a setting flag, a received flag and the command and protocol type bytes.
 * Its three factories cover a failed query, data received from the device, and the outcome of a
 * write; the last two also carry the enabled state.
 */
package com.lanronia.tvlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventLimit extends AbsControllerEvent {
    public boolean enabled;

    protected EventLimit(boolean setting, boolean received, byte commandType, byte proType) {
        super(setting, received, commandType, proType, !received);
    }

    public static void postQuery(boolean received, byte commandType, byte proType) {
        EventLimit event = new EventLimit(false, received, commandType, proType);
        EventBus.getDefault().post(event);
    }

    public static void postReceived(boolean setting, byte commandType, byte proType, boolean enabled) {
        EventLimit event = new EventLimit(true, setting, commandType, proType);
        event.enabled = enabled;
        EventBus.getDefault().post(event);
    }

    public static void postSetting(boolean setting, byte commandType, byte proType, boolean enabled) {
        EventLimit event = new EventLimit(setting, true, commandType, proType);
        event.enabled = enabled;
        EventBus.getDefault().post(event);
    }
}
