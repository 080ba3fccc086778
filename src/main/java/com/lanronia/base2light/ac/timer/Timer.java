/*
 * Plain holder for one timer: a packed enable/type byte, an hour and minute, and a repeat byte.
 * The static helpers convert between that packed byte and two booleans, with enable in the highest
 * bit and type in the lowest. The instance methods format the time as HH:MM, pass it through
 * clamping and make a field-for-field copy.
 */
package com.lanronia.base2light.ac.timer;

import androidx.annotation.Keep;

import com.lanronia.base2light.util.NumUtil;

@Keep
public class Timer {
    /**
     * Bit 7 is enable and bit 0 is type; toEnableAndTypeByte writes the six bits between them as
     * zero, and parsing ignores them.
     */
    public byte enableAndType;
    public int hour = 0;
    public int minute = 0;
    /**
     * Starts at -1, which as a byte has all eight bits set.
     */
    public byte repeat = -1;

    public static boolean[] parseEnableAndTypeValue(byte enableAndType) {
        // Masking with 0xFF turns a negative byte into a value from 0 to 255, so the binary string
        // has at most eight digits; shorter strings are left-padded to eight.
        StringBuilder builder = new StringBuilder(Integer.toBinaryString(enableAndType & 0xFF));
        int length = builder.length();
        if (length < 8) {
            for (int i = 0; i < 8 - length; i++) {
                builder.insert(0, "0");
            }
        }
        String binaryStr = builder.toString().substring(0, 8);

        boolean enable = false;
        boolean type = false;

        // Example: 0x81 is 129, giving the string 10000001, so the first digit sets enable and the
        // last sets type; 0x01 gives 00000001, which is enable false and type true.
        String enableStr = binaryStr.substring(0, 1);
        if (!"0".equalsIgnoreCase(enableStr)) {
            enable = true;
        }
        String typeStr = binaryStr.substring(7);
        if (!"0".equalsIgnoreCase(typeStr)) {
            type = true;
        }
        return new boolean[]{enable, type};
    }

    public static byte toEnableAndTypeByte(boolean enable, boolean type){
        StringBuilder builder = new StringBuilder();
        builder.append(enable ? 1 : 0);
        builder.append("000000");
        builder.append( type ? 1 : 0);
        // Parses the eight digits as base 2: enable true and type false gives 10000000, which is
        // 128 and is stored as byte -128.
        int value = Integer.parseInt(builder.toString(),2);
        return (byte) (value & 0xFF);
    }


    public String getStr() {
        String hourStr;
        // Pads single digits with a leading zero, so hour 7 and minute 5 give 07:05.
        if (hour >= 10) {
            hourStr = String.valueOf(hour);
        } else {
            hourStr = "0" + hour;
        }
        String minuteStr;
        if (minute >= 10) {
            minuteStr = String.valueOf(minute);
        } else {
            minuteStr = "0" + minute;
        }
        String timeStr = hourStr + ":" + minuteStr;
        return timeStr;
    }

    public void check() {
        // Passes the bounds 0..23 for hour and 0..59 for minute to NumUtil.clamp.
        hour = NumUtil.clamp(hour, 0, 23);
        minute = NumUtil.clamp(minute, 0, 59);
    }

    public Timer copy() {
        Timer timer = new Timer();
        timer.enableAndType = enableAndType;
        timer.hour = hour;
        timer.minute = minute;
        timer.repeat = repeat;
        return timer;
    }

}
