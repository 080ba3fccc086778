/*
 * Holds alarm bounds for temperature and humidity; each pair goes through BleUtil clamping at
 * construction, so only clamped values are stored.
 */
package com.lanronia.h5072.chart;

import com.lanronia.h5072.ble.BleUtil;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class H50WarnMode {

    private int temMax;
    private int temMin;
    private int humMax;
    private int humMin;

    H50WarnMode(int temMin, int temMax, int humMin, int humMax) {
        // Each clamp returns a two-element array, with the minimum at index 0 and the maximum at
        // index 1.
        int[] tArray = BleUtil.clampTemperature(temMin, temMax);
        int[] hArray = BleUtil.clampHumidity(humMin, humMax);
        this.temMin = tArray[0];
        this.temMax = tArray[1];
        this.humMin = hArray[0];
        this.humMax = hArray[1];
    }

    static H50WarnMode getDefaultH50WarnMode() {
        return new H50WarnMode(-2000, 6000, 000, 10000);
    }

    public int getHumMax() {
        return humMax;
    }

    public int getHumMin() {
        return humMin;
    }

    public int getTemMax() {
        return temMax;
    }

    public int getTemMin() {
        return temMin;
    }
}
