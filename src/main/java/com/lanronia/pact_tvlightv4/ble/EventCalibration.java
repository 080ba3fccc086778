/*
 * Payload-free EventBus event; the private constructor means it is created only through
 * sendCalibrationSucEvent.
 */
package com.lanronia.pact_tvlightv4.ble;

import androidx.annotation.Keep;

import org.greenrobot.eventbus.EventBus;

@Keep
public class EventCalibration {
    private EventCalibration() {
    }

    public static void sendCalibrationSucEvent() {
        EventBus.getDefault().post(new EventCalibration());
    }
}
