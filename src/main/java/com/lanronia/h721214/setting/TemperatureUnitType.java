/*
 * Lists the two temperature units, each paired with the degree symbol string that getValue
 * returns.
 */
package com.lanronia.h721214.setting;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public enum TemperatureUnitType {
    Celsius("℃"),
    Fahrenheit("℉");

    private String value;

    TemperatureUnitType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
