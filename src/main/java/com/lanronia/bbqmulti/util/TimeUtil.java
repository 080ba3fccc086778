/*
 * Converts millisecond values for display. It can truncate a timestamp to its minute, or split a
 * duration into hours, minutes and seconds, optionally as two-digit pairs.
 */
package com.lanronia.bbqmulti.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeUtil {
    /**
     * 将时间戳截断到分钟（去掉秒和毫秒）
     */
    public static long roundToMinute(long timeStamp){
        try {
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
            // Formatting drops seconds and milliseconds, and parsing the text back in the same
            // default time zone yields the start of that minute, so 12:34:56.789 becomes
            // 12:34:00.000. On any failure the input is returned unchanged.
            return sdf.parse(sdf.format(timeStamp)).getTime();
        }catch (Exception e){
            e.printStackTrace();
            return timeStamp;
        }
    }

    /**
     * Splits a value into tens and ones, so 7 gives {0,7} and 23 gives {2,3}; zero or a negative
     * value gives {0,0}.
     */
    private static int[] toTwoDigit(int number){
        if(number <= 0){
            return new int[]{0, 0};
        }else if(number >= 10){
            return new int[]{number / 10, number % 10};
        }else{
            return new int[]{0, number};
        }
    }

    /**
     * long中的ms转换为时分秒,每一个拆为两位
     */
    public static int[][] toDigitArrays(long ms){
        // Only durations above zero and under one day are split, which keeps hours at 23 or less.
        // For example, 3,725,000 ms is 3725 s, giving {{0,1},{0,2},{0,5}}.
        if(ms > 0 && ms < 86400 * 1000){
            int sec = (int)(ms / 1000);
            int s = sec % 60;
            int m = sec / 60 % 60;
            int h = sec / 3600;
            return new int[][]{toTwoDigit(h), toTwoDigit(m), toTwoDigit(s)};
        }else{
            //默认
            return new int[][]{{0, 0}, {0, 0}, {0, 0}};
        }
    }

    /**
     * long中的ms转换为时分秒格式
     */
    public static int[] toHourMinSec(long ms){
        // Uses the same range rule as toDigitArrays but skips the digit split: 3,725,000 ms gives
        // {1,2,5}, and out-of-range input gives zeros.
        if(ms > 0 && ms < 86400 * 1000){
            int sec = (int)(ms / 1000);
            int s = sec % 60;
            int m = sec / 60 % 60;
            int h = sec / 3600;
            return new int[]{h, m, s};
        }else{
            //默认
            return new int[]{0, 0, 0};
        }
    }
}
