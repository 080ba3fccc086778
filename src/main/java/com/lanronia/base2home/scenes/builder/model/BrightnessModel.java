/*
 * Model carrying one brightness value for the device; builders declaring this class as their type
 * argument are filed under its name.
 */
package com.lanronia.base2home.scenes.builder.model;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.model.DeviceModel;

public class BrightnessModel extends BaseCmdModel {
    public int brightness;

    public BrightnessModel(@NonNull DeviceModel deviceModel, int brightness) {
        super(deviceModel);
        this.brightness = brightness;
    }
}
