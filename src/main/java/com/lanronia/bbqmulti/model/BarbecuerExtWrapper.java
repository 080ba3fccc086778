/*
 * Carries the two JSON strings of a device's extension data and turns them into a BarbecuerExt.
 * AbsSubCreator builds one wrapper per device record and calls toRealModel on it.
 */
package com.lanronia.bbqmulti.model;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.JsonUtil;

@KeepNoProguard
public class BarbecuerExtWrapper {
    private String deviceSettings;
    private String lastDeviceData;

    /**
     * Takes lastDeviceData first and deviceSettings second, the reverse of the field order, so
     * callers must pass them in this order.
     */
    public BarbecuerExtWrapper(String lastDeviceData, String deviceSettings) {
        this.lastDeviceData = lastDeviceData;
        this.deviceSettings = deviceSettings;
    }

    /**
     * Parses each string with JsonUtil into its own type and sets the results without further
     * checks.
     */
    public BarbecuerExt toRealModel() {
        BarbecuerExt barbecuerExt = new BarbecuerExt();
        barbecuerExt.setLastDeviceData(JsonUtil.fromJson(lastDeviceData, LastDeviceData.class));
        barbecuerExt.setDeviceSettings(JsonUtil.fromJson(deviceSettings, DeviceSettings.class));
        return barbecuerExt;
    }
}
