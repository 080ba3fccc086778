/*
 * Model holding a single on flag, on top of the device fields that BaseCmdModel copies.
 */
package com.lanronia.base2home.scenes.builder.model;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.model.DeviceModel;

public class SwitchModel extends BaseCmdModel {
    public boolean on;

    public SwitchModel(@NonNull DeviceModel deviceModel, boolean on) {
        super(deviceModel);
        this.on = on;
    }
}
