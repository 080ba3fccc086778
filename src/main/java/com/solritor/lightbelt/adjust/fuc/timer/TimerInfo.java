/*
 * Holds the timer's on/off flag and an open and close time of day, defaulting to 00:00 through
 * 23:59. check pulls each field into its valid range, and copy gives a separate instance that can
 * be edited without touching this one.
 */
package com.solritor.lightbelt.adjust.fuc.timer;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.util.NumUtil;

@KeepNoProguard
public class TimerInfo {
    public boolean open;
    public int openHour = 0;
    public int openMin = 0;
    public int closeHour = 23;
    public int closeMin = 59;


    /**
     * Each field below 10 gets a leading zero, so openHour 7, openMin 5, closeHour 22, closeMin 30
     * gives "07:05 - 22:30". Values are not clamped here; check does that.
     */
    public String getDisplayTimeStr() {
        String openHourStr, openMinStr, closeHourStr, closeMinStr;
        String tmpZe = "0";
        openHourStr = openHour < 10 ? tmpZe + "" : "";
        openMinStr = openMin < 10 ? tmpZe + "" : "";
        closeHourStr = closeHour < 10 ? tmpZe + "" : "";
        closeMinStr = closeMin < 10 ? tmpZe + "" : "";
        openHourStr += openHour;
        openMinStr += openMin;
        closeHourStr += closeHour;
        closeMinStr += closeMin;
        return openHourStr + ":" + openMinStr
                + " - " + closeHourStr + ":" + closeMinStr;
    }

    /**
     * Clamps in place, e.g. openHour 25 becomes 23 and closeMin -1 becomes 0.
     */
    public void check() {
        openHour = NumUtil.clamp(openHour, 0, 23);
        openMin = NumUtil.clamp(openMin, 0, 59);
        closeHour = NumUtil.clamp(closeHour, 0, 23);
        closeMin = NumUtil.clamp(closeMin, 0, 59);
    }


    /**
     * True when start and end are the same minute, e.g. 08:30 to 08:30; the open flag plays no
     * part.
     */
    public boolean isInvalidTime() {
        return openHour == closeHour && openMin == closeMin;
    }

    public TimerInfo copy() {
        TimerInfo timerInfo = new TimerInfo();
        timerInfo.open = open;
        timerInfo.openHour = openHour;
        timerInfo.openMin = openMin;
        timerInfo.closeHour = closeHour;
        timerInfo.closeMin = closeMin;
        return timerInfo;
    }
}
