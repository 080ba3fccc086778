/*
 * Lists the two temperature units. Each one carries the symbol string that getValue returns for
 * display.
 */
package com.lanronia.base2home.temUnit;

public enum TemperatureUnitType {
    Celsius("℃"),
    Fahrenheit("℉");

    TemperatureUnitType(String value) {
        this.value = value;
    }

    private String value;

    public String getValue() {
        return value;
    }
}
