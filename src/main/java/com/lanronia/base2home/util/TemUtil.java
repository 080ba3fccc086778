/*
 * Temperature helpers that treat -1 as "no reading", clamp Celsius offsets to range, and render
 * values as whole numbers with a unit label, converting Celsius input to Fahrenheit when that unit
 * is asked for.
 */
package com.lanronia.base2home.util;

import com.lanronia.base2home.temUnit.TemperatureUnitType;

public class TemUtil {
    /**
     * Allowed offset bounds in Celsius as [min, max]; the array is public and mutable, and
     * clampOffset reads it on each call.
     */
    public static final int[] range = new int[]{-5, 5};

    public static float clampOffset(float offsetCelsius) {
        // Example: 7.3 becomes 5 and -6 becomes -5, while values inside the bounds stay as they
        // are.
        offsetCelsius = Math.max(range[0], offsetCelsius);
        offsetCelsius = Math.min(range[1], offsetCelsius);
        return offsetCelsius;
    }

    public static float addTemperature(float source, float dest, TemperatureUnitType temUnitType) {
        float result = source + dest;
        // -1 is returned unchanged whatever dest is, before any unit handling.
        if(source == -1) {
            return -1;
        }
        if(TemperatureUnitType.Fahrenheit == temUnitType) {
            // dest is a Celsius difference, so for Fahrenheit it is scaled by 1.8 without the 32
            // shift: 70 + 2 × 1.8 = 73.6.
            result = source + dest * 1.8F;
        }
        return result;
    }

    public static String formatTemperature(float temperature, TemperatureUnitType temperatureUnit) {
        if(temperatureUnit == null) {
            temperatureUnit = TemperatureUnitType.Celsius;
        }
        String unitString = temperatureUnit.getValue();
        if(-1 == temperature) {
            return "--" + unitString;
        } else {
            int t;
            if(temperatureUnit == TemperatureUnitType.Fahrenheit) {
                t = celsiusToFahrenheit(temperature);
                return t + unitString;
            } else {
                t = Math.round(temperature);
                return t + unitString;
            }
        }
    }

    public static int celsiusToFahrenheit(float temperature) {
        // 32 + 1.8 × t rounded half up; e.g. 36.6 gives 97.88 and then 98.
        return (int) Math.round(32.0D + (double) (18.0F * temperature) / 10.0D);
    }

    public static String formatTemperatureWithOffset(float temperature, float offset, TemperatureUnitType temperatureUnit) {
        long temperatureOffset;
        if(temperatureUnit == null) {
            // A null unit defaults to Fahrenheit here, whereas formatTemperature defaults to
            // Celsius.
            temperatureUnit = TemperatureUnitType.Fahrenheit;
        }
        if(-1.0F == temperature) {
            return "--" + temperatureUnit.getValue();
        } else {
            String unitString = temperatureUnit.getValue();
            int t;
            if(temperatureUnit == TemperatureUnitType.Fahrenheit) {
                t = celsiusToFahrenheit(temperature);
                temperatureOffset = Math.round(1.8D * (offset));
                // Each part is rounded before adding, and the int and long are summed first
                // because + runs left to right: 20 °C with offset 1.5 gives 68 + round(2.7) = 71
                // before the unit is appended.
                return t + temperatureOffset + unitString;
            } else {
                t = Math.round(temperature);
                temperatureOffset = Math.round(offset);
                return t + temperatureOffset + unitString;
            }
        }
    }

    public static String formatTemperatureValue(float temperature, TemperatureUnitType temperatureUnit) {
        if(temperatureUnit == null) {
            // Without a unit the raw float text is returned, such as "25.5", with no -1 check.
            return String.valueOf(temperature);
        }
        String unitString = temperatureUnit.getValue();
        if(-1.0F == temperature) {
            return "--" + unitString;
        } else {
            int t;
            if(temperatureUnit == TemperatureUnitType.Fahrenheit) {
                t = celsiusToFahrenheit(temperature);
                return t + unitString;
            } else {
                t = Math.round(temperature);
                return t + unitString;
            }
        }
    }
}
