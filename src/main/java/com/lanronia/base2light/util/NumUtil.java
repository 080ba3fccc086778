package com.lanronia.base2light.util;

import com.lanronia.base2light.R;
import com.solritor.base2app.util.ResUtil;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Number rules of the light commands: clamping, the percent (0..100) to device range [min, max]
 * mapping of brightness (the callers name it under several names, always max before min), its
 * inverse, and the weekly repeat byte of timers (bit 0 Monday .. bit 6 Sunday, bit 7 set).
 */
public final class NumUtil {
    private NumUtil() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Percent 0..100 (clamped) onto [min, max]: 0 gives min, 100 gives max, 50 of [20, 254] gives 137. */
    public static int percentToRange(int max, int min, int percent) {
        int p = clamp(percent, 0, 100);
        return min + Math.round((max - min) * p / 100f);
    }

    public static int scaleToRange(int max, int min, int percent) {
        return percentToRange(max, min, percent);
    }

    public static int calculateProgress(int max, int min, int percent) {
        return percentToRange(max, min, percent);
    }

    public static int mapToRange(int max, int min, int percent) {
        return percentToRange(max, min, percent);
    }

    public static int percentToValue(int max, int min, int percent) {
        return percentToRange(max, min, percent);
    }

    public static int scaleValue(int max, int min, int percent) {
        return percentToRange(max, min, percent);
    }

    public static int scale(int max, int min, int percent) {
        return percentToRange(max, min, percent);
    }

    public static int scalePercent(int max, int min, int percent) {
        return percentToRange(max, min, percent);
    }

    /** Inverse of percentToRange: a value of [min, max] (clamped) as percent 0..100. */
    public static int toPercent(int max, int min, int value) {
        if (max <= min) {
            return 100;
        }
        int v = clamp(value, min, max);
        return Math.round((v - min) * 100f / (max - min));
    }

    public static boolean isSameArray(int[] a, int[] b) {
        return Arrays.equals(a, b);
    }

    /** Seven days, Monday first, from the repeat byte. */
    public static boolean[] byteToBits(byte repeat) {
        boolean[] days = new boolean[7];
        for (int i = 0; i < 7; i++) {
            days[i] = ((repeat >> i) & 0x01) == 1;
        }
        return days;
    }

    /** The repeat byte of seven days (1 = on), Monday first; bit 7 is always set. */
    public static byte bitsToByte(int[] days) {
        int repeat = 0x80;
        for (int i = 0; i < 7 && i < days.length; i++) {
            if (days[i] == 1) {
                repeat |= 1 << i;
            }
        }
        return (byte) repeat;
    }

    /**
     * Text of a repeat byte: once, every day, weekdays, weekends (b2light_timer_repeat_array), or
     * else the short names of its days.
     */
    public static String getRepeatDesc(byte repeat) {
        String[] labels = ResUtil.getStringArray(R.array.b2light_timer_repeat_array);
        int days = repeat & 0x7F;
        if (days == 0) return labels[0];
        if (days == 0x7F) return labels[1];
        if (days == 0x1F) return labels[2];
        if (days == 0x60) return labels[3];
        String[] shortNames = DateFormatSymbols.getInstance().getShortWeekdays();
        int[] calendarDays = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (((days >> i) & 0x01) == 1) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(shortNames[calendarDays[i]]);
            }
        }
        return sb.toString();
    }

    public static String repeatText(byte repeat) {
        return getRepeatDesc(repeat);
    }
}
