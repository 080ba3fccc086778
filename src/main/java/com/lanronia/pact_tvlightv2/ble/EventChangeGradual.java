/*
 * Posts a plain EventBus event carrying one gradual flag. It does not extend AbsControllerEvent
 * and is built only through postGradual.
 */
package com.lanronia.pact_tvlightv2.ble;

import org.greenrobot.eventbus.EventBus;

public class EventChangeGradual {
    public boolean gradual;
    private EventChangeGradual() {
    }

    public static void postGradual(boolean gradual) {
        EventChangeGradual event=new EventChangeGradual();
        event.gradual = gradual;
        EventBus.getDefault().post(event);
    }
}
