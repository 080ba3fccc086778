/*
 * Empty marker event; the private constructor means it is created only by sendCalibrationSucEvent,
 * which posts it on the default EventBus.
 */
package com.lanronia.pact_tvlightv2.ble;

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
