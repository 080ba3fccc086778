/*
 * Holds one schedule timer and converts between its cron string and a CronExpModel made of hour,
 * minute and seven repeat-day flags. getCronExp writes a seven-field expression, which is a dated
 * one-shot when no day repeats, and getCronExpModel parses it back. The enable and cmd fields hold
 * ordinals of EnableStatus and CmdType.
 */
package com.lanronia.base2home.custom.timer;

import android.text.TextUtils;

import com.lanronia.base2home.util.TimeFormatM;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.LogInfra;

import java.util.Calendar;
import java.util.Date;

@KeepNoProguard
public class TimerModel {
    private static final long DAY_TIME_MILLIS = 1000 * 60 * 60 * 24L;
    /**
     * -1 marks a timer that has not been stored yet.
     */
    public int scheduleId = -1;
    public int enable;
    public String cronExp;
    public String scheduleExt;
    public int cmd;

    /**
     * Writes seconds 0, minute, hour, then the day fields. For example, 7:30 with indexes 0 and 2
     * set gives "0 30 7 ? * 2,4 *", and all seven days give "0 30 7 ? * * *".
     */
    public static String getCronExp(CronExpModel expModel) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("0");
        stringBuilder.append(" ");
        stringBuilder.append(expModel.minute);
        stringBuilder.append(" ");
        stringBuilder.append(expModel.hour);
        stringBuilder.append(" ");
        int count = 0;
        for (boolean repeatDay : expModel.repeatDays) {
            if (repeatDay) {
                ++count;
            }
        }
        if (count == 0) {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(new Date());
            // A time that is already past today, or is exactly now, is dated one day later. At
            // 14:30, a 9:00 timer is dated tomorrow and a 16:00 timer today.
            if (mCalendar.get(Calendar.HOUR_OF_DAY) > expModel.hour ||
                    (mCalendar.get(Calendar.HOUR_OF_DAY) == expModel.hour && mCalendar.get(Calendar.MINUTE) >= expModel.minute)) {
                mCalendar.setTime(new Date(System.currentTimeMillis() + DAY_TIME_MILLIS));
            }
            int day = mCalendar.get(Calendar.DAY_OF_MONTH);
            // Calendar months start at 0, so one is added.
            int month = mCalendar.get(Calendar.MONTH) + 1;
            int year = mCalendar.get(Calendar.YEAR);
            stringBuilder.append(day).append(" ").append(month).append(" ? ").append(year);
        } else if (count == 7) {
            stringBuilder.append("?").append(" ").append("*").append(" ").append("*").append(" ").append("*");
        } else {
            stringBuilder.append("?").append(" ").append("*").append(" ");
            for (int i = 0; i < 7; ++i) {
                if (expModel.repeatDays[i]) {
                    // Index i becomes day number i+2, wrapping past 7: 0 becomes 2, 4 becomes 6, 5
                    // becomes 7 and 6 becomes 1.
                    int d = (i + 2 + 7) % 7;
                    if (d == 0) {
                        d = 7;
                    }
                    stringBuilder.append(d).append(",");
                }
            }
            // Drops the trailing comma.
            stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
            stringBuilder.append(" ").append("*");
        }
        LogInfra.Log.i("TimerModel", "getCronExp:" + stringBuilder.toString());
        return stringBuilder.toString();
    }

    public TimerModel copy() {
        TimerModel timerModel = new TimerModel();
        timerModel.scheduleId = scheduleId;
        timerModel.enable = enable;
        timerModel.cronExp = cronExp;
        timerModel.scheduleExt = scheduleExt;
        timerModel.cmd = cmd;
        return timerModel;
    }

    public CmdType getCmdType() {
        // cmd values at or above the number of constants, such as 2, give null.
        if (cmd >= CmdType.values().length) {
            return null;
        } else {
            return CmdType.values()[cmd];
        }
    }

    public static class CronExpModel {
        public int hour = 6;
        public int minute =0;
        public boolean[] repeatDays = {false, false, false, false, false, false, false};

        public String formatTime(){
            return TimeFormatM.getInstance().formatHourMinuteOfDay(hour, minute);
        }

        public boolean isUnset() {
            return (hour < 0 || minute < 0);
        }
    }

    public enum EnableStatus {
        disable, enable;
    }

    /**
     * Returns the defaults (6:00, no days) when cronExp is empty or has fewer than seven fields. A
     * non-numeric minute, hour or day throws NumberFormatException. A one-shot date has a day
     * number in field three rather than "?", so its repeat flags stay false.
     */
    public CronExpModel getCronExpModel() {
        CronExpModel cronExpModel = new CronExpModel();
        if(TextUtils.isEmpty(cronExp)){
            return cronExpModel;
        }
        String[] cronStrs = cronExp.split(" ");
        if(cronStrs.length < 7){
            return cronExpModel;
        }
        cronExpModel.minute = Integer.parseInt(cronStrs[1]);
        cronExpModel.hour = Integer.parseInt(cronStrs[2]);
        if("?".equals(cronStrs[3])){
            if("*".equals(cronStrs[5])){
                for (int j = 0; j < 7; ++j) {
                    cronExpModel.repeatDays[j] = true;
                }
            } else {
                String[] dayStr = cronStrs[5].split(",");
                for (String s : dayStr) {
                    int d = Integer.parseInt(s);
                    // Reverses getCronExp's mapping: day 2 becomes index 0, 7 becomes 5 and 1
                    // becomes 6.
                    int i = (d - 2 + 7) % 7;
                    cronExpModel.repeatDays[i] = true;
                }
            }
        }
        return cronExpModel;
    }
}
