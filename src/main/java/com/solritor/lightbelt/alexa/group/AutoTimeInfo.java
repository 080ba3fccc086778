/*
 * Holds an open time and a close time as separate hour and minute ints. It can clamp them to clock
 * ranges, test whether both times are equal and format them as a range string.
 */
package com.solritor.lightbelt.alexa.group;

import com.solritor.lightbelt.util.NumUtil;

public class AutoTimeInfo {
    public int openHour;
    public int openMin;
    public int closeHour;
    public int closeMin;

    public AutoTimeInfo(int openHour, int openMin, int closeHour, int closeMin) {
        this.openHour = openHour;
        this.openMin = openMin;
        this.closeHour = closeHour;
        this.closeMin = closeMin;
    }

    public AutoTimeInfo() {
    }

    /**
     * Passes each hour through NumUtil.clamp with bounds 0 and 23, and each minute with bounds 0
     * and 59.
     */
    public void clampToRange() {
        openHour = NumUtil.clamp(openHour, 0, 23);
        openMin = NumUtil.clamp(openMin, 0, 59);
        closeHour = NumUtil.clamp(closeHour, 0, 23);
        closeMin = NumUtil.clamp(closeMin, 0, 59);
    }

    /**
     * True when open and close fall on the same minute of the day, for example 08:00 to 08:00.
     */
    public boolean isSameTime() {
        return openHour == closeHour && openMin == closeMin;
    }

    /**
     * Prefixes a 0 to any field below 10. For example, open 7:5 and close 22:30 give "07:05 -
     * 22:30". A negative field also gets the prefix, so -1 becomes "0-1".
     */
    public String formatRange() {
        String hourOpen = "";
        if (openHour < 10) {
            hourOpen = "0";
        }
        String minOpen = "";
        if (openMin < 10) {
            minOpen = "0";
        }
        String hourEnd = "";
        if (closeHour < 10) {
            hourEnd = "0";
        }
        String minEnd = "";
        if (closeMin < 10) {
            minEnd = "0";
        }
        return hourOpen + openHour + ":" + minOpen + openMin +" - " + hourEnd + closeHour + ":" + minEnd + closeMin ;
    }
}
