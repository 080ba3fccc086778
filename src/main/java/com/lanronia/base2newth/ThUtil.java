/*
 * Static helpers that parse strings into sentinel fallbacks, check those sentinels, and convert
 * temperatures between hundredths of a degree Celsius and whole degrees Fahrenheit.
 */
package com.lanronia.base2newth;

public class ThUtil {
    private ThUtil(){}
    /**
     * Returns -1 for text that is not a valid int, null included. The stack trace is printed and
     * no exception escapes.
     */
    public static int parseIntOrNegOne(String longStr){
        int result = -1;
        try {
            result = Integer.parseInt(longStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Falls back to -100000, which is the device-id sentinel that isValid rejects.
     */
    public static int parseIntOrFallback(String longStr){
        int result = -100000;
        try {
            result = Integer.parseInt(longStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long parseLongOrNegOne(String longStr){
        long result = -1L;
        try {
            result = Long.parseLong(longStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Integer division truncates toward zero, so 2567 becomes 2500 and -2567 becomes -2500.
     */
    public static int truncateToDegree(int rawInt100Multi){
        return toWholeDegrees(rawInt100Multi) * 100;
    }

    public static int toWholeDegrees(int rawInt100Multi){
        return rawInt100Multi / 100;
    }

    /**
     * Each argument is checked against its parse helper's sentinel. Any negative minute count is
     * rejected, but only exactly -1 is rejected for temperature.
     */
    public static boolean isValid(int deviceIdInt, int minutesInt, long temperatureLong){
        if(deviceIdInt == -100000){
            return false;
        }

        if(minutesInt <= -1){
            return false;
        }

        if(temperatureLong == -1){
            return false;
        }

        return true;
    }

  /*F = 9 / 5 * C + 32(F 华氏华度， C 摄氏度)
    C = (F - 32) / 1.8000*/

    //摄氏度 -> 华氏度
    public static int toFahrenheit(int sourceTempera){
        // Takes hundredths of a degree Celsius and returns whole Fahrenheit. For 2510: 25.1 * 1.8
        // + 32 = 77.18, plus 0.99 is 78.17, and the cast gives 78. The 0.99 nudge away from zero
        // makes fractional results go up in magnitude.
        float temperature = sourceTempera / 100f;
        temperature = temperature * 1.8f + 32;
        if(temperature < 0){
            temperature -= 0.99f;
        }else {
            temperature += 0.99f;
        }
        return (int) temperature;
    }

    //华氏度 -> 摄氏度
    public static int toCelsius(int sourceTempera){
        // Takes whole Fahrenheit and returns hundredths of a degree Celsius. For 77: 45 * 100 /
        // 1.8 = 2500. For 0: -3200 / 1.8 - 0.55 is about -1778.33, which becomes -1778. Inputs
        // above 32 get no nudge, and the cast truncates toward zero.
        float temperature = (sourceTempera - 32) * 100 / 1.8f;
        if(sourceTempera <= 0){
            temperature -= 0.55f;
        }else if(sourceTempera <= 32){
            temperature -= 0.99f;
        }


        return (int)temperature;
    }

    /**
     * Snaps a Celsius value to one that maps to a whole Fahrenheit degree. For example, 2510 goes
     * to 78 °F and back to 2555.
     */
    public static int normalizeCelsius(int sourceTempera){
        return toCelsius(toFahrenheit(sourceTempera));
    }
}
