/*
 * Selectable preset temperature entry with a title, type and selection flag. Both constructors
 * store the given temperature as the editable value and its truncated int as reference.
 */
package com.lanronia.bbqmulti.model;

import com.lanronia.bbqmulti.type.TemperatureType;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class PresetTemperatureModelNew {
    public int id;
    public String title;
    public boolean selected;
    public float temperature = -1f;
    public TemperatureType type;
    public int reference;


    /**
     * Defaults id to 0.
     */
    public PresetTemperatureModelNew(String title, TemperatureType temperatureType, float tem) {
        this(0, title, temperatureType, tem);
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public PresetTemperatureModelNew(int id, String title, TemperatureType temperatureType, float tem) {
        this.id = id;
        this.title = title;
        this.type = temperatureType;
        // The cast truncates toward zero, so 63.9 gives 63 while temperature keeps 63.9. Later
        // setTemperature calls leave reference unchanged.
        this.reference = (int) tem;
        setTemperature(tem);
    }
}
