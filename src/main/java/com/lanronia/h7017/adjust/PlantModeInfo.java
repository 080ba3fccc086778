package com.lanronia.h7017.adjust;

/**
 * One red:blue ratio of the plant light (mode:subMode, as sent), its icons, and whether it is the
 * light's current ratio.
 */
public class PlantModeInfo {
    public final int mode;
    public final int subMode;
    public final int icon;
    public final int selectedIcon;
    public boolean selected;

    public PlantModeInfo(int mode, int subMode, int icon, int selectedIcon) {
        this.mode = mode;
        this.subMode = subMode;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }
}
