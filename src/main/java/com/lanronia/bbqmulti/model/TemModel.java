/*
 * One temperature sample with its timestamp, formatted for display once when built. The
 * constructor leaves the index and count fields at zero.
 */
package com.lanronia.bbqmulti.model;

import androidx.annotation.NonNull;

import com.lanronia.base2home.util.TimeFormatM;

public class TemModel {

    public float temperature;
    public long time;
    public String timeString;
    public int index;
    public int count;

    public TemModel(float temperature, long time) {
        this.temperature = temperature;
        this.time = time;
        // Formats once here, so changing time later leaves timeString stale.
        this.timeString = TimeFormatM.getInstance().formatFullDateTime(time);
    }

    public float applyOffset(float offset) {
        // Any negative reading, not only -1, counts as missing and returns -1 without the offset;
        // for example, 50 with an offset of -2.5 gives 47.5.
        if (temperature < 0) {
            return -1f;
        }
        return temperature + offset;
    }

    @NonNull
    @Override
    public String toString() {
        return "TemModel{" +
                "tem=" + temperature +
                ", timeString='" + timeString + '\'' +
                '}';
    }
}
