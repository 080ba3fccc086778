/*
 * Model with no fields of its own, carrying only the device data that BaseCmdModel copies.
 */
package com.lanronia.base2home.scenes.builder.model;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.model.DeviceModel;

public class HeartModel extends BaseCmdModel {

    public HeartModel(@NonNull DeviceModel deviceModel) {
        super(deviceModel);
    }
}
