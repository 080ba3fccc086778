/*
 * Decodes two-byte temperature readings and formats Celsius values for display, converting to
 * Fahrenheit when that unit is chosen.
 */
package com.lanronia.tool.barbecue.util;

import com.lanronia.tool.barbecue.type.TemperatureUnitType;

public class TemUtil {

    /**
     * Little-endian: byte2 is the low byte and byte3 the high byte, so 0x2C, 0x01 gives 44 + 256 =
     * 300. A 0xFF in either byte returns -1.
     */
    public static int parseTwoBytes(byte byte2, byte byte3) {
        if (byte2 == (byte) 0xFF || byte3 == (byte) 0xFF) {
            return -1;
        } else {
            return BleUtil.toUnsigned(byte2) + (BleUtil.toUnsigned(byte3) * 256);
        }
    }

    /**
     * celsius * 18 stays an integer before division by 10.0; 37 gives 66.6 + 32 = 98.6, which
     * rounds to 99.
     */
    public static int toFahrenheit(int celsius) {
        return (int) Math.round(celsius * 18 / 10.0 + 32.0);
    }

    public static String formatRange(int start, int end,TemperatureUnitType unitType) {
        // A null unit falls back to Fahrenheit here, unlike formatTemperature, which then prints
        // the bare number unconverted.
        if (unitType == null) {
            unitType = TemperatureUnitType.Fahrenheit;
        }
        String s = unitType.getValue();
        if(unitType == TemperatureUnitType.Fahrenheit) {
            return toFahrenheit(start) + " ~ " + toFahrenheit(end) + s;
        }else{
            return start + " ~ " + end + s;
        }
    }

    public static String formatTemperature(int tem, TemperatureUnitType unitType) {
        if (unitType == null) {
            return String.valueOf(tem);
        }
        String s = unitType.getValue();
        if(unitType == TemperatureUnitType.Fahrenheit) {
            return toFahrenheit(tem) + s;
        }else{
            return tem + s;
        }
    }
}
