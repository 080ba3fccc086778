/*
 * Temperature preset whose type decides which of the two temperature slots is kept, the other set
 * to -1; it can be created with or without an id.
 */
package com.lanronia.tool.barbecue.model;

import com.lanronia.tool.barbecue.type.TemperatureType;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class PresetTemperatureModelNew {
    public int id;
    public String title;
    public TemperatureType type;
    public boolean selected;
    public int[] temperature = {-1, -1};
    public int reference;

    /**
     * Delegates with id 0.
     */
    public PresetTemperatureModelNew(String title, TemperatureType type, int... temperature) {
        this(0, title, type, temperature);
    }

    public PresetTemperatureModelNew(int id, String title, TemperatureType type, int... temperature) {
        this.id = id;
        this.title = title;
        this.type = type;
        // reference takes the second argument regardless of type, so at least two values must
        // always be passed.
        reference = temperature[1];
        setTemperature(temperature);
    }

    public void setTemperature(int... temperature) {
        // Example with (120, 200): Low keeps {120, -1}, High keeps {-1, 200}, Range keeps both. A
        // null type throws NullPointerException here.
        switch (type) {
            case High:
                this.temperature[0] = -1;
                this.temperature[1] = temperature[1];
                break;
            case Low:
                this.temperature[0] = temperature[0];
                this.temperature[1] = -1;
                break;
            case Range:
                this.temperature[0] = temperature[0];
                this.temperature[1] = temperature[1];
                break;
            default:
                break;
        }
    }
}
