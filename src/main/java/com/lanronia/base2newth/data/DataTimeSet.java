/*
 * Finds the minute ranges missing from a list of stored readings within a recent window, then
 * hands them out one at a time, newest first. totalMinutes sums the minutes of every range found.
 */
package com.lanronia.base2newth.data;

import android.util.SparseArray;

import com.lanronia.base2newth.chart.TimeUtil;
import com.lanronia.base2newth.db.TemHum;

import java.util.List;

public class DataTimeSet {
    //总分钟数
    public int totalMinutes;
    private SparseArray<Time> times = new SparseArray<>();

    //根据已有数据（按时间从新到旧）构建缺少数据的时间段
    public void buildTimes(List<TemHum> temHums, long startTimeMills, int minutes) {
        // The window ends one minute before now and starts the given number of minutes earlier,
        // but never before startTimeMills.
        totalMinutes = 0;
        times.clear();
        long maxTime = System.currentTimeMillis() - 60000;
        long minTime = maxTime - TimeUtil.minutesToMillis(minutes);
        minTime = Math.max(minTime, startTimeMills);
        // With no readings, the whole window is one gap.
        if (temHums == null || temHums.isEmpty()) {
            Time time = new Time(minTime, maxTime);
            times.put(0, time);
            totalMinutes += time.getCount();
        } else {
            int index = 0;
            long nextTimeMills = 0;
            for (TemHum temHum : temHums) {
                long timeMills = temHum.getTime();
                // The newest reading leaves a gap up to the window end if it is at least a minute
                // old. The index advances even when no gap is added, so key 0 may stay unused.
                if (index == 0) {
                    if (timeMills + 60000 <= maxTime) {
                        Time time = new Time(timeMills + 60000, maxTime);
                        times.put(index, time);
                        totalMinutes += time.getCount();
                    }
                    index++;
                }
                // Readings more than 4 minutes apart leave the minutes between them as a gap:
                // readings at 10:10 and 10:00 give a range from 10:01 to 10:09, while a spacing of
                // 4 minutes or less is not a gap.
                if (nextTimeMills != 0 && (nextTimeMills - timeMills) > 4 * 60000) {
                    Time time = new Time(timeMills + 60000, nextTimeMills - 60000);
                    times.put(index, time);
                    totalMinutes += time.getCount();
                    index++;
                }
                nextTimeMills = timeMills;
            }
            // The same 4-minute rule applies between the oldest reading and the window start.
            if ((nextTimeMills - minTime) > 4 * 60000) {
                Time time = new Time(minTime, nextTimeMills - 60000);
                times.put(index, time);
                totalMinutes += time.getCount();
            }
        }
    }

    /**
     * Removes and returns the range with the smallest key, which is the newest gap, or null when
     * none remain.
     */
    public Time pollTime() {
        if (times.size() == 0) {
            return null;
        }
        Time time = times.valueAt(0);
        times.removeAt(0);
        return time;
    }

    public static class Time {

        public int startIndex;
        public int endIndex;

        //将起止毫秒转换为分钟索引，并保证startIndex不大于endIndex
        public Time(long startMills, long endMills) {
            int start = TimeUtil.toMinutes(startMills);
            int end = TimeUtil.toMinutes(endMills);
            this.startIndex = Math.min(start, end);
            this.endIndex = Math.max(start, end);
        }

        /**
         * The count is inclusive, so equal indexes give 1.
         */
        public int getCount() {
            return endIndex - startIndex + 1;
        }
    }
}
