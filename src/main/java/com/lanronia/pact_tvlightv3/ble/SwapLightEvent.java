/*
 * Posts an argument-free marker event on the default EventBus; only post() can create one.
 */
package com.lanronia.pact_tvlightv3.ble;

import org.greenrobot.eventbus.EventBus;

public class SwapLightEvent {
    private SwapLightEvent() {
    }

    public static void post() {
        EventBus.getDefault().post(new SwapLightEvent());
    }

}
