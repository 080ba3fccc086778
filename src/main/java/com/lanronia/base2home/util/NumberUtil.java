/*
 * Provides numeric helpers for rounding floats to fixed decimals. It converts Celsius to and from
 * Fahrenheit, kilograms to and from pounds, and feet and inches to and from centimetres. Many
 * helpers work on scaled integers that hold a value times 100, such as 2350 for 23.50. Rounding is
 * done in several ways: through String.format, truncating casts, adding a bias before truncation,
 * or BigDecimal HALF_UP.
 */
package com.lanronia.base2home.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Locale;

public class NumberUtil {
    /**
     * Rounds to two places, then appends "0" when the hundredths digit, found by truncating
     * value×100, is 0. For example, 2.5 gives "2.50" and 3.456 gives "3.46".
     */
    public static String formatTwoDecimals(float value) {
        float roundValue = roundTo2(value);
        int pad0 = (int) ((roundValue) * 100) % 10;
        if (pad0 == 0) {
            return roundValue + "0";
        }
        return String.valueOf(roundValue);
    }

    public static float roundTo2(float v) {
        // Locale.US keeps a dot as the decimal separator, which Float.parseFloat needs, and
        // Formatter rounds half up.
        String temp = String.format(Locale.US, "%.2f", v);
        return Float.parseFloat(temp);
    }

    public static float roundTo1(float v) {
        String temp = String.format(Locale.US, "%.1f", v);
        return Float.parseFloat(temp);
    }

    public static float roundTo(float v, int precision) {
        // The precision is built into the format string, so 3 becomes "%.3f".
        String temp = String.format(Locale.US, "%." + precision + "f", v);
        return Float.parseFloat(temp);
    }

    /**
     * Example: 2356 becomes 23.56, then 235.6, then Math.round gives 236, and the result is 23.6.
     */
    public static float roundToOneDecimal(int scaledValue) {
        if (scaledValue == 0) {
            return 0f;
        }
        return Math.round(scaledToFloat(scaledValue) * 10f) / 10f;
    }

    public static float scaledToFloat(int intScaled) {
        return intScaled / 100f;
    }

    /**
     * Truncates toward zero, so 1.239 gives 123.
     */
    public static int floatToScaled(float value) {
        return (int) (value * 100);
    }

    public static int clamp(int v1, int minV, int maxV) {
        return Math.min(Math.max(v1, minV), maxV);
    }

    /**
     * With isF, the value is divided by 1.8 without any 32 offset, so 9.0 becomes 5.0 and then
     * 500.
     */
    public static int toScaledInt(float value, boolean isF) {
        return floatToScaled(!isF ? value : celsiusDelta(value));
    }

    /**
     * 23.47 becomes 234, giving {23, 4}. A negative value makes both parts negative: -1.5 gives
     * {-1, -5}.
     */
    public static int[] splitTenths(float value) {
        int scaled = (int) (value * 10);
        return new int[]{scaled / 10, scaled % 10};
    }

    /**
     * Multiplies by 1.8 without adding 32, then rounds to tenths. For example, 500 with isF gives
     * 9.0.
     */
    public static float scaledToDisplay(int scaled, boolean isF) {
        if (scaled == 0) {
            return 0;
        }
        float value = scaled / 100f;
        if (isF) {
            value *= 1.8f;
        }
        return Math.round(value * 10) / 10f;
    }

    /**
     * Adds the offset in scaled units, truncates to hundredths, then clamps to 0..99.9. For
     * example, 10000 + 50 gives 100.5, which clamps to 99.9.
     */
    public static float toClampedFloat(int scaled, int calibOffset) {
        int adjusted = scaled + calibOffset;
        float value = scaledToFloat(adjusted);
        value = scaleFloat(value);
        value = Math.min(99.9f, Math.max(0f, value));
        return value;
    }

    public static float scaleFloat(float value) {
        int scaled = (int) (value * 100);
        return scaledToFloat(scaled);
    }

    /**
     * 12.345 becomes 1234, giving {12, 34}.
     */
    public static int[] splitIntFraction(float value) {
        int scaled = (int) (value * 100);
        return new int[]{scaled / 100, scaled % 100};
    }

    public static int stepToValue(int maxRange, int offset, int step) {
        // The step size is (maxRange - offset + 3) / 100, and step 1 maps to offset. With maxRange
        // 197 and offset 0 the size is 2.0, so step 50 gives 98.
        float stepSize = ((maxRange - offset + 3) / 100f);
        return (int) (offset + (step - 1) * stepSize);
    }

    public static int countSteps(int maxRange, int offset, int value) {
        float stepSize = ((maxRange - offset + 3) / 100f);
        // This inverts stepToValue with a ceiling. With the same inputs, 98 gives ceil(49) + 1 =
        // 50.
        return (int) (Math.ceil((value - offset) / stepSize) + 1);
    }

    public static int interpolate(int end, int start, int rangeMin, int rangeMax, int value) {
        if (value == start) {
            return rangeMin;
        }
        if (value == end) {
            return rangeMax;
        }
        // Example: with start 0, end 10 and a range of 0..100, value 3 gives ceil(300 / 10) = 30.
        return (int) (Math.ceil((rangeMax - rangeMin) * value * 1.0f / (end - start)));
    }

    /**
     * When there is a fraction, ceil=true moves negative values down by one and ceil=false moves
     * positive values up by one, before truncation. So 250 gives 2 with ceil=true and 3 with
     * ceil=false, and -250 gives -3 and -2.
     */
    public static int roundScaledInt(int scaled, boolean ceil) {
        float value = scaled / 100f;
        int pad0 = scaled % 100;
        if (ceil) {
            if (pad0 != 0) {
                if (value < 0) {
                    value -= 1.0f;
                }
            }
        } else {
            if (pad0 != 0) {
                if (value > 0) {
                    value += 1.0f;
                }
            }
        }
        return (int) value;
    }

    /**
     * Uses the same adjustment as roundScaledInt, applied after an optional Fahrenheit conversion.
     * For example, 2000 converted gives 68.0, which has no fraction, so the result is 68.
     */
    public static int roundScaled(boolean tofahr, int scaledC, boolean ceil) {
        float valueF = scaledC / 100f;
        if (tofahr) {
            valueF = celsiusToFahrenheitFloat(valueF);
        }
        int pad0 = (int) (valueF * 100) % 100;
        if (ceil) {
            if (pad0 != 0) {
                if (valueF < 0) {
                    valueF -= 1.0f;
                }
            }
        } else {
            if (pad0 != 0) {
                if (valueF > 0) {
                    valueF += 1.0f;
                }
            }
        }
        return (int) valueF;
    }

    public static float sumScaled(boolean tofahr, int scaled, int offset) {
        // The offset is added in scaled units before converting, so 2000 + 50 gives 20.5 °C, or
        // 68.9 °F.
        float valueC = scaledToFloat(scaled + offset);
        if (tofahr) {
            return celsiusToFahrenheitFloat(valueC);
        } else {
            return valueC;
        }
    }

    /**
     * Rounds up only when the tenths digit is above 5, so a digit of 5 is truncated. The cast
     * applies before the multiplication, so the result is whole degrees times 100. For example,
     * 100 °F gives 37.78, then 38.28, then 38, and the result is 3800.
     */
    public static int fahrenheitToCelsius(float valueF, boolean verifyIntInt) {
        float value = celsiusDelta(valueF - 32);
        int offset = (int) (value * 10) % 10;
        if (value > 0) {
            if (offset > 5) {
                value += 0.5f;
            }
        } else {
            if (Math.abs(offset) > 5) {
                value -= 0.5f;
            }
        }
        return (int) value * 100;
    }
    public static String toBinaryPadded(byte b, int width) {
        // toBinaryString sign-extends a negative byte to 32 bits, so keeping the last width bits
        // yields the byte's own bits. For example, -1 with width 8 gives "11111111" and 5 gives
        // "00000101".
        String binary = Integer.toBinaryString(b);
        if (binary.length() > width) {
            // Take last 'width' characters (handles negative numbers)
            return binary.substring(binary.length() - width);
        } else {
            // Pad with leading zeros
            int count = width - binary.length();
            StringBuilder sb = new StringBuilder(binary);
            for (int i = 0; i < count; i++) {
                sb.insert(0, "0");
            }
            return sb.toString();
        }
    }
    /**
     * Parses a number string with its decimal points removed.
     * For example, "17.70" is parsed as 1770 and "28.5" as 285.
     * If the input string is null, empty or not a number, it returns 0.
     */
    public static int parseScaledInt(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return 0;
        }

        try {
            // Every dot is removed, so the scale depends on the digits after the point: "17.7"
            // gives 177 while "17.70" gives 1770.
            return Integer.parseInt(raw.replace(".", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    public static int scaledToWhole(int scaledValue) {
        return scaledValue / 100;
    }

    private static float celsiusDelta(float value) {
        // Divides only by 1.8, which converts a Fahrenheit difference rather than a reading.
        return value / 1.8f;
    }

    public static float celsiusToFahrenheitFloat(float value) {
        return (value * 1.8f) + 32;
    }

    public static int celsiusToFahrenheitInt(int temp) {
        // Example: 37 gives 37×18/10 + 32 = 98.6, which rounds to 99.
        return (int) Math.round((double) (temp * 18) / 10.0D + 32.0D);
    }
    public static int celsiusToFahrenheit(float tempC) {
        return (int) Math.round(tempC * 18.0f / 10.0 + 32.0);
    }

    public static int feetInchesToCm(int feet, int inches) {
        // Truncates the sum, so 5 ft 10 in gives 152.4 + 25.4 = 177.8, which becomes 177.
        return (int) (feet * 30.48f + inches * 2.54f);
    }

    public static int[] cmToFeetInches(float cm) {
        int feet = (int) (cm / 30.48f);
        // Leftover inches are rounded up, and 12 inches carries into a foot. For example, 180
        // gives {5, 11}, and 182.5 gives a remainder of 11.85, which rounds to 12 and becomes {6,
        // 0}.
        int inches = (int) Math.ceil((cm - feet * 30.48) / 2.54f);
        if (inches > 11) {
            feet++;
            inches = 0;
        }
        return new int[]{feet, inches};
    }

    private NumberUtil() {
    }

    /**
     * Adds 0.99 away from zero before truncating. So 2000 gives 68.0, then 68.99, then 68, while
     * 2050 gives 68.9, then 69.89, then 69.
     */
    public static int toFahrenheitRounded(int celsiusScaled) {
        float valueC = celsiusScaled / 100f;
        float valueF = (valueC * 1.8f) + 32;
        if (valueF < 0) {
            valueF -= 0.99f;
        } else {
            valueF += 0.99f;
        }
        return (int) valueF;
    }

    public static int toCelsiusRounded(int fahrenheitScaled) {
        float valueC;
        boolean negative = fahrenheitScaled <= 0;
        if (negative) {
            // The argument is treated as whole degrees Fahrenheit and the result is Celsius times
            // 100. Each branch applies its own bias: 0 gives -1777.78 - 0.55, which truncates to
            // -1778, and 212 gives 10000.
            valueC = (fahrenheitScaled - 32) * 100 / 1.8f;
            valueC -= 0.55f;
        } else if (fahrenheitScaled > 32) {
            valueC = (fahrenheitScaled - 32) * 100 / 1.8f;
        } else {
            valueC = (fahrenheitScaled - 32) * 100 / 1.8f;
            valueC -= 0.99f;
        }
        return (int) valueC;
    }

    /**
     * @param v kg
     * @return lb
     */
    public static float kgToLb(float v) {
        double lb = v * 100 * 2.2046;
        // Adding 0.5 to the hundredths and flooring rounds to the nearest hundredth, so 70 kg
        // gives 154.32.
        lb += 0.5d;
        lb = Math.floor(lb) / 100;
        return roundTwoDecimals(lb);
    }

    public static float lbToKg(float v) {
        // Rounds to hundredths the same way as kgToLb. For example, 154.32 gives 6999.955 + 0.5,
        // which floors to 7000, and the result is 70.0.
        double lb = v * 0.4536 * 100;
        lb += 0.5d;
        lb = Math.floor(lb) / 100;
        return roundTwoDecimals(lb);
    }

    /**
     * 四舍五入
     */
    public static float roundTwoDecimals(double v) {
        // new BigDecimal(double) keeps the exact binary value, so 1.005, stored slightly below
        // itself, rounds to 1.0.
        BigDecimal bigDecimal = new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }

    public static int roundToInt(double v) {
        // Rounds half away from zero, so 2.5 gives 3 and -2.5 gives -3.
        BigDecimal bigDecimal = new BigDecimal(v).setScale(0, BigDecimal.ROUND_HALF_UP);
        return Integer.parseInt(bigDecimal.toString());
    }

    public static String padTwoDigits(int value) {
        // Single digits get a leading zero, so 7 gives "07".
        if (value > 9) {
            return String.valueOf(value);
        }
        return "0" + value;
    }

}
