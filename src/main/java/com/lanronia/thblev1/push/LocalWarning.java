/*
 * Per-device throttle for warning notifications. Each check stores the type it is given, where 0
 * means none, 1 below the minimum and 2 above it. It returns true, recording the time, only when
 * enough time has passed since that kind's last true result. Temperature and humidity allow one
 * per direction every 10 minutes. Battery allows one per type change, at most once every 24 hours.
 */
package com.lanronia.thblev1.push;

import androidx.annotation.Keep;

import com.solritor.base2app.infra.LogInfra;

@Keep
public class LocalWarning {
    public String uuid;

    public long lastHighTemTimeMills;//记录最近一次上报的时间
    public long lastLowTemTimeMills;//记录最近一次上报的时间
    public long lastHighHumTimeMills;//记录最近一次上报的时间
    public long lastLowHumTimeMills;//记录最近一次上报的时间
    public long lastBatteryTimeMills;//记录最近一次上报的时间

    public int temWarnType = 0;
    public int humWarnType = 0;
    public int batteryWarnType = 0;
    private static final String TAG = "LocalWarning";


    /**
     * 检测告警类型,是否通知, 针对同一上报的类型,则进行10分钟/次间隔上报
     */
    public boolean checkTemWarning(int curTemWarnType, long curTimeMills) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkTemWarning() curTemWarnType = " + curTemWarnType + " ; curTimeMills = " + curTimeMills);
        }
        // The type is stored even when no notification follows, so temWarnType reflects the latest
        // call.
        this.temWarnType = curTemWarnType;
        if (curTemWarnType == 0) {
            return false;
        }
        if (curTemWarnType == 2) {
            // Math.abs makes a clock that jumps backwards count as elapsed time as well. While the
            // field is still 0, any timestamp over 600,000 passes. Example: last 1,000,000 and now
            // 1,300,000 gives 300,000 < 600,000, so the result is false and the timestamp is left
            // unchanged.
            long difMills = Math.abs(curTimeMills - lastHighTemTimeMills);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkTemWarning() high difMills = " + difMills);
            }
            if (difMills >= 10 * 60 * 1000L) {

                this.lastHighTemTimeMills = curTimeMills;
                return true;
            }

        } else if (curTemWarnType == 1) {
            // Low and high keep separate timestamps, so a switch from high to low can notify at
            // once.
            long difMills = Math.abs(curTimeMills - lastLowTemTimeMills);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkTemWarning() low difMills = " + difMills);
            }
            if (difMills >= 10 * 60 * 1000L) {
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
        // Same rules as checkTemWarning, with its own pair of timestamps.
        this.humWarnType = curHumWarnType;
        if (curHumWarnType == 0) {
            return false;
        }
        if (curHumWarnType == 2) {
            long difMills = Math.abs(curTimeMills - lastHighHumTimeMills);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkHumWarning() high difMills = " + difMills);
            }
            if (difMills >= 10 * 60 * 1000L) {
                this.lastHighHumTimeMills = curTimeMills;
                return true;
            }

        } else if (curHumWarnType == 1) {
            long difMills = Math.abs(curTimeMills - lastLowHumTimeMills);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkHumWarning() low difMills = " + difMills);
            }
            if (difMills >= 10 * 60 * 1000L) {
                lastLowHumTimeMills = curTimeMills;
                return true;
            }
        }

        return false;
    }

    public boolean checkBatteryWarning(int curBatteryWarnType, long curTimeMills) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkBatteryWarning() curBatteryWarnType = " + curBatteryWarnType + " ; curTimeMills = " + curTimeMills + " ; batteryWarnType = " + batteryWarnType);
        }

        // Battery notifies only when the type changes. Example: a reading of 18 (type 1) followed
        // by 14 (type 2) changes the type. If the last battery notification was two hours ago, the
        // 24-hour gate returns false. batteryWarnType is already 2 at that point, so nothing is
        // sent until the type changes again.
        if (this.batteryWarnType == curBatteryWarnType) {
            return false;
        }
        batteryWarnType = curBatteryWarnType;
        if (curBatteryWarnType == 0) {
            return false;
        }
        long difMills = Math.abs(curTimeMills - lastBatteryTimeMills);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkBatteryWarning() difMills = " + difMills);
        }
        if (difMills >= 24 * 60 * 60 * 1000L) {
            lastBatteryTimeMills = curTimeMills;
            return true;
        }
        return false;
    }

}
