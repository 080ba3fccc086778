/*
 * Event sent on the default EventBus by TemUnitConfig after a unit is set for a plain sku, through
 * the static post helper.
 */
package com.lanronia.base2home.temUnit;

import org.greenrobot.eventbus.EventBus;

public class EventWidgetTemUnitChanged {

    public EventWidgetTemUnitChanged(String sku, TemperatureUnitType type) {
    }

    public static void post(String sku, TemperatureUnitType type) {
        EventBus.getDefault().post(new EventWidgetTemUnitChanged(sku, type));
    }
}
