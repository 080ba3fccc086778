/*
 * Holds a temperature and a humidity alarm range; each pair goes through BleUtil clamping in the
 * constructor, so the getters return the clamped values.
 */
package com.lanronia.h5074.chart;

import com.lanronia.h5074.ble.BleUtil;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class H50WarnMode {
    private int temMax;
    private int temMin;
    private int humMax;
    private int humMin;

    H50WarnMode(int temMin, int temMax, int humMin, int humMax) {
        // Each clamp returns a two-element array with the minimum at index 0 and the maximum at
        // index 1.
        int[] temLimit = BleUtil.clampTemperature(temMin, temMax);
        int[] humLimit = BleUtil.clampPercent(humMin, humMax);
        this.temMin = temLimit[0];
        this.temMax = temLimit[1];
        this.humMin = humLimit[0];
        this.humMax = humLimit[1];
    }

    static H50WarnMode getDefaultH50WarnMode() {
        // The default range goes through the same clamping as any other.
        return new H50WarnMode(-2000, 6000, 0, 10000);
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
