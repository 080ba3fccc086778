package com.lanronia.base2home.scenes.builder.model;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.model.DeviceModel;

/**
 * rgbColors is stored by reference, not copied, along with the colour as one int.
 */
public class ColorModel extends BaseCmdModel {
    public int[] rgbColors;
    public int color;

    public ColorModel(@NonNull DeviceModel deviceModel, int[] rgbColors, int color) {
        super(deviceModel);
        this.rgbColors = rgbColors;
        this.color = color;
    }
}
