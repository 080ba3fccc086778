/*
 * Model holding one enabled flag, on top of the device fields that BaseCmdModel copies.
 */
package com.lanronia.base2home.scenes.builder.model;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.model.DeviceModel;

public class DefenseModel extends BaseCmdModel {
    public boolean enabled;

    public DefenseModel(@NonNull DeviceModel deviceModel, boolean enabled) {
        super(deviceModel);
        this.enabled = enabled;
    }
}
