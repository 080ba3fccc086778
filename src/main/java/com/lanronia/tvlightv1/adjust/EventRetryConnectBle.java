/*
 * Posts an empty event on the default EventBus, which AdjustAcV1 handles by searching for the
 * device again.
 */
package com.lanronia.tvlightv1.adjust;

import org.greenrobot.eventbus.EventBus;

public class EventRetryConnectBle {
    private EventRetryConnectBle(){}

    public static void post(){
        EventBus.getDefault().post(new EventRetryConnectBle());
    }
}
