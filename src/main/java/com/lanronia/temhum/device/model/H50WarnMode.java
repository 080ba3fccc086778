/*
 * Holds temperature and humidity warning bounds that pass through BleUtil's clamp helpers on
 * construction, so the getters return the helpers' output rather than the raw input.
 */
package com.lanronia.temhum.device.model;

import com.lanronia.temhum.ble.BleUtil;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class H50WarnMode {
    private int temMin;
    private int temMax;
    private int humMin;
    private int humMax;

    public H50WarnMode(int temMin, int temMax, int humMin, int humMax) {
        // Each helper returns an array whose index 0 becomes the min and index 1 the max.
        int[] temResult = BleUtil.clampTemperature(temMin, temMax);
        int[] humResult = BleUtil.clampHumidity(humMin, humMax);
        this.temMin = temResult[0];
        this.temMax = temResult[1];
        this.humMin = humResult[0];
        this.humMax = humResult[1];
    }

    /**
     * Builds the default bounds through the same constructor, so they pass through the clamp
     * helpers too.
     */
    public static H50WarnMode getDefaultH50WarnMode() {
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
