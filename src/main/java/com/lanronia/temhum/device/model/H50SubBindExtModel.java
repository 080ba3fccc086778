/*
 * Adds a public mainDevice string, set in the constructor, to the four fields the parent bind
 * model takes.
 */
package com.lanronia.temhum.device.model;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class H50SubBindExtModel extends H50BindExtModel {
    public String mainDevice;

    public H50SubBindExtModel(String deviceId, String deviceName, String sku, String userId, String mainDevice) {
        super(deviceId, deviceName, sku, userId);
        this.mainDevice = mainDevice;
    }

}
