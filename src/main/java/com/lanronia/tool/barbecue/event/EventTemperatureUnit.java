/*
 * Adds one public TemperatureUnitType field to CtrEvent's ok and ready flags.
 */
package com.lanronia.tool.barbecue.event;

import com.lanronia.tool.barbecue.type.TemperatureUnitType;

public class EventTemperatureUnit extends CtrEvent {
    public TemperatureUnitType unitType;

    public EventTemperatureUnit(boolean ok, boolean ready, TemperatureUnitType unitType) {
        super(ok, ready);
        this.unitType = unitType;
    }

}
