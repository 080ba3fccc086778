/*
 * Event for a probe temperature preset that carries CtrEvent's success and effect flags plus the
 * probe, unit, food type, cook type, lower and upper temperatures and timer. All of these sit in
 * public fields that receivers read directly.
 */
package com.lanronia.tool.barbecue.net;

import androidx.annotation.NonNull;

import com.lanronia.tool.barbecue.event.CtrEvent;
import com.lanronia.tool.barbecue.type.PresetFoodType;
import com.lanronia.tool.barbecue.type.ProbeId;
import com.lanronia.tool.barbecue.type.TemperatureType;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;

public class EventPresetProbeTem extends CtrEvent {
    public ProbeId probeId;
    public TemperatureUnitType unitType;
    public PresetFoodType foodType;
    public int cookType;
    public int lowTem, highTem,timer;

    public EventPresetProbeTem(boolean success, boolean effectEd, ProbeId probeId, TemperatureType type, TemperatureUnitType unitType, PresetFoodType foodType, int cookType, int lowTem, int highTem, int timer) {
        super(success, effectEd);
        this.probeId = probeId;
        this. unitType = unitType;
        this.foodType = foodType;
        this.cookType = cookType;
        this.lowTem = lowTem;
        this.highTem = highTem;
        this.timer = timer;
    }

    /**
     * The text covers probe, unit, food, cook type and both temperature bounds; the timer value is
     * not part of it.
     */
    @Override
    @NonNull
    public String toString() {
        return "EventPresetProbeTem{" +
                "probeId=" + probeId +
                ", unitType=" + unitType +
                ", foodType=" + foodType +
                ", cookType=" + cookType +
                ", lowTem=" + lowTem +
                ", highTem=" + highTem +
                "}";
    }
}
