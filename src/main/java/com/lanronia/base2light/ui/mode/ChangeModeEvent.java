package com.lanronia.base2light.ui.mode;

import com.lanronia.base2light.ble.controller.ISubMode;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted (EventBus) when a mode slot is clicked: the screen applies the sub mode to the device.
 * rgb is the colour that goes with it when a mic mode is left (0: none).
 */
public class ChangeModeEvent {
    private ISubMode subMode;
    private int rgb;

    public ChangeModeEvent(ISubMode subMode) {
        this.subMode = subMode;
    }

    public static void sendChangeModeEvent(ISubMode subMode) {
        EventBus.getDefault().post(new ChangeModeEvent(subMode));
    }

    public ISubMode getSubMode() {
        return subMode;
    }

    public void setSubMode(ISubMode subMode) {
        this.subMode = subMode;
    }

    public int getColor() {
        return rgb;
    }

    public int getRgb() {
        return rgb;
    }

    public void setRgb(int rgb) {
        this.rgb = rgb;
    }
}
