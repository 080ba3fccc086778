/*
 * A selectable preset temperature with an id, title, temperature type, selected flag and an
 * integer reference value.
 */
package com.lanronia.pact_bbqv1.model;

import com.lanronia.pact_bbqv1.type.TemperatureType;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class PresetTemperatureModelNew {

    public int id;
    public String title;
    public TemperatureType type;
    public float temperature = -1;
    public boolean selected;
    public int reference;

    /**
     * Uses id 0.
     */
    public PresetTemperatureModelNew(String title,TemperatureType type,float temperature){
        this(0,title,type,temperature);
    }

    public PresetTemperatureModelNew(int id, String title, TemperatureType type, float temperature) {
        this.id = id;
        this.title = title;
        this.type = type;
        // reference keeps the starting temperature truncated to an int, so 63.8 becomes 63.
        // setTemperature later changes only temperature, so reference stays at its construction
        // value.
        reference = (int) temperature;
        setTemperature(temperature);
    }

    public void setTemperature(float reference) {
        temperature = reference;
    }
}
