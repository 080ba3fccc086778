package com.dravanex.scale.model;

/** The settings written to the scale on connecting: its display unit (a Unit.WEIGHT_UNIT_* value). */
public class BleScaleConfig {
    private int scaleUnit;

    public int getScaleUnit() {
        return scaleUnit;
    }

    public void setScaleUnit(int scaleUnit) {
        this.scaleUnit = scaleUnit;
    }
}
