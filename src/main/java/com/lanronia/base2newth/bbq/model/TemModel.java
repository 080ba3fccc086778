/*
 * A temperature reading paired with a time string; toString prints both.
 */
package com.lanronia.base2newth.bbq.model;

import androidx.annotation.NonNull;

public class TemModel {
    public  float temperature;
    public String timeString;

    @NonNull
    @Override
    public String toString() {
        return "TemModel{" +
                "tem=" + temperature +
                ", timeString='" + timeString + '\'' +
                '}';
    }
}
