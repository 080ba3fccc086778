/*
 * Throttles repeated warnings for one device. Each check method records the current warning type
 * and returns true only when an alert should be raised now. Temperature and humidity each keep
 * separate timestamps for high (type 2) and low (type 1) and allow one alert of each kind per ten
 * minutes. A battery alert fires only when the battery type changes to a nonzero value and at
 * least a day has passed since the last one. Type 0 never raises an alert.
 */
package com.lanronia.thmultiblev1.push;

import androidx.annotation.Keep;

import com.solritor.base2app.infra.LogInfra;

@Keep
public class LocalWarning {

    private static final String TAG = "LocalWarning";
    public String uuid;
    /**
     * Each timestamp starts at zero, so the first alert of a kind fires once curTimeMills is at
     * least ten minutes, or a day for battery, away from zero.
     */
    public long lastHighTemTimeMills;
    public long lastLowTemTimeMills;
    public long lastHighHumTimeMills;
    public long lastLowHumTimeMills;
    public long lastBatteryTimeMills;

    /**
     * Holds the last type passed to each check; only batteryWarnType is compared against the next
     * call.
     */
    public int temWarnType = 0;
    public int humWarnType = 0;
    public int batteryWarnType = 0;


    /**
     * Example: a high warning at 0 ms returns true and stores 0, the same warning at 300 000 ms
     * returns false, and at 600 000 ms it returns true again. A low warning in between uses its
     * own timestamp and does not reset the high one.
     */
    public boolean checkTemWarning(int curTemWarnType, long curTimeMills) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkTemWarning() curTemWarnType = " + curTemWarnType + " ; curTimeMills = " + curTimeMills);
        }
        // The type is stored before any return, including for type 0 and while the alert is held
        // back.
        this.temWarnType = curTemWarnType;
        if (curTemWarnType == 0) {
            return false;
        }
        if (curTemWarnType == 2) {
            // Math.abs counts a clock that moved backwards as elapsed time too: a last time of 900
            // 000 and a current time of 200 000 give 700 000, so the alert fires.
            long difMills = Math.abs(curTimeMills - lastHighTemTimeMills);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkTemWarning() high difMills = " + difMills);
            }
            if (difMills >= 10 * 60 * 1000) {
                lastHighTemTimeMills = curTimeMills;
                return true;
            }
        } else if (curTemWarnType == 1) {
            long difMills = Math.abs(curTimeMills - lastLowTemTimeMills);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkTemWarning() low difMills = " + difMills);
            }
            if (difMills >= 10 * 60 * 1000) {
                lastLowTemTimeMills = curTimeMills;
                return true;
            }
        }
        return false;
    }

    public boolean checkHumWarning(int curHumWarnType, long curTimeMills) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkHumWarning() curHumWarnType = " + curHumWarnType + " ; curTimeMills = " + curTimeMills);
        }
        // The type is stored first, as in checkTemWarning, even when no alert follows.
        this.humWarnType = curHumWarnType;
        if (curHumWarnType == 0) {
            return false;
        }
        if (curHumWarnType == 2) {
            long difMills = Math.abs(curTimeMills - lastHighHumTimeMills);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkHumWarning() high difMills = " + difMills);
            }
            if (difMills >= 10 * 60 * 1000) {
                lastHighHumTimeMills = curTimeMills;
                return true;
            }
        } else if (curHumWarnType == 1) {
            long difMills = Math.abs(curTimeMills - lastLowHumTimeMills);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkHumWarning() low difMills = " + difMills);
            }
            if (difMills >= 10 * 60 * 1000) {
                lastLowHumTimeMills = curTimeMills;
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the other checks, an unchanged type returns false at once, and the stored type is
     * updated even when the 24-hour window blocks the alert. Example: type 1 fires at day 1, type
     * 0 follows, then type 1 again within the same day updates the type but returns false, and
     * later calls with type 1 stay false because the type is unchanged.
     */
    public boolean checkBatteryWarning(int curBatteryWarnType, long curTimeMills) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkBatteryWarning() curBatteryWarnType = " + curBatteryWarnType + " ; curTimeMills = " + curTimeMills + " ; batteryWarnType = " + this.batteryWarnType);
        }
        if (this.batteryWarnType == curBatteryWarnType) {
            return false;
        }
        this.batteryWarnType = curBatteryWarnType;
        if (curBatteryWarnType == 0) {
            return false;
        }
        long difMills = Math.abs(curTimeMills - lastBatteryTimeMills);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkBatteryWarning() difMills = " + difMills);
        }
        if (difMills >= 24 * 60 * 60 * 1000) {
            lastBatteryTimeMills = curTimeMills;
            return true;
        }
        return false;
    }


}
