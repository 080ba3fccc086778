/*
 * Holds one alarm condition: the device type, the probe it came from, whether the reading is above
 * the limit and the unit for messages.
 */
package com.lanronia.bbqmulti.alarm;

import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.bbqmulti.model.ProbeId;

public class AlarmMode {
    public ProbeId probeId;
    public String type;
    /**
     * Fahrenheit is the default, so a null unit passed to the full constructor keeps it.
     */
    public TemperatureUnitType unit = TemperatureUnitType.Fahrenheit;
    public boolean higherThanLimit;

    /**
     * Leaves probeId null and higherThanLimit false.
     */
    public AlarmMode(String type) {
        this.type = type;
    }

    public AlarmMode(String type, ProbeId probeId,
                     boolean higherThanLimit, TemperatureUnitType unit) {
        if (unit != null) {
            this.unit = unit;
        }
        this.probeId = probeId;
        this.type = type;
        this.higherThanLimit = higherThanLimit;
    }
}
