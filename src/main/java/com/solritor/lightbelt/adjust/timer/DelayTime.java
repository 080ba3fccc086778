/*
 * Builds the fixed list of delay choices for the delay-close setting. Each preset minute count is
 * split into whole hours and leftover minutes, and the matching unit text is attached. getLabel
 * renders an entry, and matches compares it with a stored hours/minutes pair.
 */
package com.solritor.lightbelt.adjust.timer;

import androidx.annotation.StringRes;

import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.LightbeltApplicationImp;

import java.util.ArrayList;
import java.util.List;

public class DelayTime {
    public int minutes;
    public int hours;
    public String unit;
    public boolean selected;

    private static int[] presetMinutes = {1, 15, 30, 45, 60, 120, 180, 240};
    public static List<DelayTime> buildList(@StringRes int minute, @StringRes int hour, @StringRes int hours) {
        String unitString = ResUtil.getString(minute);
        String singleHourString = ResUtil.getString(hour);
        String timesHourString = ResUtil.getString(hours);
        List<DelayTime> delayTimes = new ArrayList<>();
        for (int m : presetMinutes) {
            // The 1-minute preset is the only one below 10, so it is listed only when isCiMode
            // returns true.
            if (m < 10 && !LightbeltApplicationImp.isCiMode()) {continue;}
            DelayTime delayTime = new DelayTime();
            // For example, 120 gives hours 2 and minutes 0, while 45 gives hours 0 and minutes 45.
            delayTime.hours = m / 60;
            delayTime.minutes = (m % 60);
            delayTime.unit = pickUnit(unitString, singleHourString, timesHourString, delayTime.hours);
            delayTimes.add(delayTime);
        }
        return delayTimes;
    }

    /**
     * An hours value of 1 takes the singular string, more than 1 takes the plural, and 0 takes the
     * minute string.
     */
    private static String pickUnit(String common, String singel, String times, int hours) {
        if (hours == 1) { return singel;};
        if (hours > 1) { return times;};
        return common;

    }

    /**
     * Minutes are dropped when hours is positive; every preset of 60 or more is a whole hour, so
     * nothing is lost.
     */
    public String getLabel() {
        return hours > 0 ? hours + " " + unit : minutes + " " + unit;
    }

    public boolean matches(int hours , int minutes) {
        return this.hours == hours && this.minutes == minutes;
    }
}
