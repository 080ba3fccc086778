/*
 * Keeps device settings and last data as JSON strings and parses them into a BarbecuerExt on
 * demand.
 */
package com.lanronia.tool.barbecue.model;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.JsonUtil;

@KeepNoProguard
public class BarbecuerExtWrapper {
    private String deviceSettings;
    private String lastDeviceData;

    /**
     * Last data comes first, then settings, the reverse of the field order.
     */
    public BarbecuerExtWrapper(String lastData, String settings) {
        this.lastDeviceData = lastData;
        this.deviceSettings = settings;
    }

    /**
     * Parses both strings through JsonUtil on each call and returns a new BarbecuerExt; a null or
     * malformed string yields whatever JsonUtil returns.
     */
    public BarbecuerExt toRealModel() {
        BarbecuerExt ext = new BarbecuerExt();
        LastDeviceData lastData = JsonUtil.fromJson(lastDeviceData, LastDeviceData.class);
        DeviceSettings deviceSettings = JsonUtil.fromJson(this.deviceSettings, DeviceSettings.class);
        ext.setLastDeviceData(lastData);
        ext.setDeviceSettings(deviceSettings);
        return ext;
    }


}
