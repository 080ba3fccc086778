/*
 * Model pairing a colour temperature with a brightness for one device; the constructor stores both
 * values as given, without range checks.
 */
package com.lanronia.base2home.scenes.builder.model;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.model.DeviceModel;

public class ColorTempModel extends BaseCmdModel {
    public int colorTemp;
    public int brightness;

    public ColorTempModel(@NonNull DeviceModel deviceModel, int colorTemp, int brightness) {
        super(deviceModel);
        this.colorTemp = colorTemp;
        this.brightness = brightness;
    }
}
