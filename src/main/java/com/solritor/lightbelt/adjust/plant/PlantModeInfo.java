package com.solritor.lightbelt.adjust.plant;

/**
 * One red/blue proportion mode of the plant light: its id and value as sent, its icons, and
 * whether it is the light's current mode.
 */
public class PlantModeInfo {
    public final int modeId;
    public final int modeValue;
    public final int iconRes;
    public final int pressIconRes;
    public boolean selected;

    public PlantModeInfo(int modeId, int modeValue, int iconRes, int pressIconRes) {
        this.modeId = modeId;
        this.modeValue = modeValue;
        this.iconRes = iconRes;
        this.pressIconRes = pressIconRes;
    }
}
