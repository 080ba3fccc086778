/*
 * Keeps one day's summary of body measurements (weight, BMI, body fat rate and muscle mass) along
 * with the time each value was taken. The constructor fixes the calendar day from its timestamp.
 * update merges a Scale record from that same day if it is newer, and fillMissing copies positive
 * values from any Scale record into fields that are still zero or negative. Throughout, a value at
 * or below zero counts as missing, and isComplete reports when no value is missing.
 */
package com.lanronia.scalev1.adjust.chart;

import com.lanronia.scalev1.db.Scale;

import java.util.Calendar;

public class Chart {
    public float      weight;
    public float      bmi;
    public float      bodyFatRate;
    public float      muscleMass;
    public long     time;//时间戳
    /**
     * The time of the record that supplied bodyFatRate; it starts at the constructor time and
     * moves whenever update or fillMissing takes a value from another record.
     */
    public long     bodyFatTime;
    public long     muscleMassTime;
    /**
     * Year, month, day of month, day of week and week of year from the default Calendar. These are
     * computed once in the constructor and stay valid because update only accepts times on the
     * same day.
     */
    private int[] dateParts;//浅比较用

    public Chart(long time, float weight, float bmi, float bodyFatRate, float muscleMass) {
        this.time = time;
        this.weight = weight;
        this.bmi = bmi;
        this.bodyFatRate = bodyFatRate;
        this.muscleMass = muscleMass;
        this.bodyFatTime = time;
        this.muscleMassTime = time;
        this.dateParts = toDateParts(time);
    }

    /**
     * Compares only the year, month and day of month, the first three parts, against this record's
     * date.
     */
    private boolean isSameDate(int[] t1, int[] t2) {
        return t1[0] == t2[0] && t1[1] == dateParts[1] && t1[2] == dateParts[2];
    }

    private int[] toDateParts(long time) {
        // Uses the default time zone, so the day boundary falls at local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return new int[]{calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DATE),
            calendar.get(Calendar.DAY_OF_WEEK),
            calendar.get(Calendar.WEEK_OF_YEAR),};
    }

    /**
     * 填充缺失的数据
     */
    public void fillMissing(Scale scale) {
        // Once all four values are positive, nothing is replaced.
        if (!isComplete()) {
            // Weight and BMI keep no separate time, so filling them leaves time unchanged.
            if (weight <= 0 && scale.weight > 0) {
                weight = scale.weight;
            }
            if (bmi <= 0 && scale.bmi > 0) {
                bmi = scale.bmi;
            }
            if (bodyFatRate <= 0 && scale.bodyFatRate > 0) {
                bodyFatRate = scale.bodyFatRate;
                bodyFatTime = scale.time;
            }
            if (muscleMass <= 0 && scale.muscleMass > 0) {
                muscleMass = scale.muscleMass;
                muscleMassTime = scale.time;
            }
        }
    }

    /**
     * 是否收集齐
     */
    public boolean isComplete() {
        if (weight <= 0) {
            return false;
        }
        if (bmi <= 0) {
            return false;
        }
        if (bodyFatRate <= 0) {
            return false;
        }
        if (muscleMass <= 0) {
            return false;
        }
        return true;
    }

    /**
     * 尝试通过浅比较判定日期，并更新单条记录
     *
     * @return true=位于同一天
     */
    public boolean update(Scale entity) {
        // A same-day record with an older or equal time still returns true without changing
        // anything, so the caller treats that record as belonging to this day.
        int[] date2 = toDateParts(entity.time);
        if (isSameDate(date2, dateParts)) {//位于同一天
            if (entity.time > time) {//时间更新
                // Weight is taken even when it is 0, unlike the other fields, which are only
                // replaced by positive values.
                this.weight = entity.weight;
                if (entity.bmi > 0) {
                    this.bmi = entity.bmi;
                }
                if (entity.bodyFatRate > 0) {
                    this.bodyFatRate = entity.bodyFatRate;
                    this.bodyFatTime = entity.time;
                }
                if (entity.muscleMass > 0) {
                    this.muscleMass = entity.muscleMass;
                    this.muscleMassTime = entity.time;
                }
                // time moves forward while dateParts stays as it is, which holds because the new
                // time falls on the same date.
                time = entity.time;
            }//~if time
            return true;
        }
        return false;
    }

}
