/*
 * Carries a new temperature unit and the key it applies to. TemUnitConfig builds that key as sku +
 * "_" + spec. The static post helper sends the event on the default EventBus.
 */
package com.lanronia.base2home.temUnit;

import org.greenrobot.eventbus.EventBus;

public class EventBbqTemUnitChanged {
    public String key;
    public TemperatureUnitType type;

    public EventBbqTemUnitChanged(String key, TemperatureUnitType type) {
        this.type = type;
        this.key = key;
    }

    public static void post(String key, TemperatureUnitType type) {
        EventBus.getDefault().post(new EventBbqTemUnitChanged(key, type));
    }
}
