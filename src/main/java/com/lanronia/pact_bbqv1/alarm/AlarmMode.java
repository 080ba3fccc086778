/*
 * One alarm entry: AlarmManager matches entries by modeName, and unit defaults to Fahrenheit.
 */
package com.lanronia.pact_bbqv1.alarm;

import com.lanronia.base2home.temUnit.TemperatureUnitType;

public class AlarmMode {
    public String modeName;
    public boolean enabled;
    public TemperatureUnitType unit = TemperatureUnitType.Fahrenheit;

    public AlarmMode(String inputModeName) {
        modeName = inputModeName;
    }

    public AlarmMode(String inputModeName, boolean inputEnabled, TemperatureUnitType inputType) {
        // A null unit keeps the Fahrenheit default.
        if (inputType != null) {
            unit = inputType;
        }
        modeName = inputModeName;
        enabled = inputEnabled;
    }

}
