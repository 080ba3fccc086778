/*
 * One temperature sample with its time in milliseconds and a formatted date-time string.
 */
package com.lanronia.pact_bbqv1.model;

import androidx.annotation.NonNull;

import com.lanronia.base2home.util.TimeFormatM;

public class TemModel {
    public float temperature;
    public long timeMillis;
    public String timeString;
    public int count;
    public int index;

    public TemModel(float tem, long time) {
        temperature = tem;
        timeMillis = time;
        // The string is formatted once here and does not follow later changes to timeMillis.
        timeString = TimeFormatM.getInstance().formatFullDateTime(time);
    }

    @NonNull
    @Override
    public String toString() {
        return "TemModel{" +
                "tem=" + temperature +
                ", timeString='" + timeString + '\'' +
                '}';
    }

    /**
     * A negative temperature yields -1 whatever the offset; otherwise 20 with offset 1.5 gives
     * 21.5.
     */
    public float withOffset(float offset) {
        if (temperature < 0) {
            return -1.0F;
        }
        return temperature + offset;
    }
}
