/*
 * Base creator that turns a generic device record into a LightBaseModel. It copies the id, sku and
 * name, and merges the stored last device data with the device settings into a LightExt.
 */
package com.solritor.lightbelt.main;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.base2home.main.DeviceExtMode;
import com.solritor.lightbelt.main.model.LightExt;
import com.solritor.lightbelt.main.model.LightbeltExtWrapper;

public abstract class LightBaseCreator extends AbsCreator<LightBaseModel> {
    /**
     * Returns the same model as createModel, typed as the generic main model.
     */
    public AbsMainModel createMainModel(AbsDevice device) {
        return createModel(device);
    }

    @Override
    public LightBaseModel createModel(AbsDevice device) {
        // device-data
        String deviceId = device.getDevice();
        String sku = device.getSku();
        String deviceName = device.getDeviceName();
        DeviceExtMode deviceExt = device.getDeviceExt();
        // The wrapper merges the last data and the settings into one LightExt, and getDeviceExt
        // must return a non-null value here.
        LightExt lastDeviceData = new LightbeltExtWrapper(deviceExt.getLastDeviceData(), deviceExt.getDeviceSettings()).toLightExt();
        LightBaseModel model = new LightBaseModel(sku, deviceId, deviceName, lastDeviceData);
        return model;
    }

}
