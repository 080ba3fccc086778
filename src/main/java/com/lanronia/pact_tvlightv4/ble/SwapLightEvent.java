/*
 * Posts a data-free signal on the default EventBus; the private constructor leaves post as the
 * only way to create one.
 */
package com.lanronia.pact_tvlightv4.ble;

import org.greenrobot.eventbus.EventBus;

public class SwapLightEvent {
    private SwapLightEvent() {
    }

    public static void post() {
        EventBus.getDefault().post(new SwapLightEvent());
    }
}
