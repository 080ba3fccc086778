/*
 * Marker event with no data; the private constructor makes post the only way to create one, and it
 * sends a new instance on the default EventBus.
 */
package com.lanronia.h5074.chart;

import org.greenrobot.eventbus.EventBus;

 class FreshDataEvent {
    private FreshDataEvent() {
    }

    static void post() {
        EventBus.getDefault().post(new FreshDataEvent());
    }
}
