/*
 * One temperature sample with its timestamp, formatted once into timeString at construction; count
 * and index start at 0.
 */
package com.lanronia.tool.barbecue.model;

import androidx.annotation.NonNull;

import com.lanronia.base2home.util.TimeFormatM;

public class TemModel {
    public int tem;
    public String timeString;
    public long timestamp;
    public int count = 0;
    public int index = 0;

    public TemModel(int tem, long timestamp) {
        this.tem = tem;
        this.timestamp = timestamp;
        // Formatted once here, so later changes to timestamp do not update timeString.
        timeString = TimeFormatM.getInstance().formatFullDateTime(timestamp);
    }

    @NonNull
    @Override
    public String toString() {
        // Omits timestamp, count and index.
        return "TemModel{" +
                "tem=" + tem +
                ", timeString='" + timeString + '\'' +
                '}';
    }
}
