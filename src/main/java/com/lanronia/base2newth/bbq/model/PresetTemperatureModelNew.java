/*
 * One preset target: id, title, alarm type, temperature, and a whole-number reference copy of the
 * temperature. The selected flag on it is reset by getPresetList.
 */
package com.lanronia.base2newth.bbq.model;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class PresetTemperatureModelNew {

    public int id;
    public String title;
    public boolean selected;
    public TemperatureType type;
    public float temperature = -1;
    //参考值
    public int reference;

    /**
     * Uses id 0 for the preset.
     */
    public PresetTemperatureModelNew(String title, TemperatureType type, float temperature) {
        this(0, title, type, temperature);
    }

    public PresetTemperatureModelNew(int id, String title, TemperatureType type, float temperature) {
        this.id = id;
        this.title = title;
        this.type = type;
        // Truncates toward zero at construction, so 54.9 gives 54. Later setTemperature calls
        // leave it unchanged.
        this.reference = (int)(temperature);
        setTemperature(temperature);
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
