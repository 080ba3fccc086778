/*
 * A base widget entry holding an optional AbsDevice and the entry's position. Name and id are read
 * from the device, and both come back as "" when there is no device or its value is empty.
 */
package com.lanronia.widget.model;

import android.text.TextUtils;

import com.lanronia.base2home.main.AbsDevice;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class WidgetModel {
    protected AbsDevice deviceInfo;
    /**
     * Index of this entry in the stored widget list; WidgetDeviceListConfig.updateItemSwitch uses
     * it to find the stored item.
     */
    protected int position;

    public AbsDevice getDeviceInfo() {
        return deviceInfo;
    }

    public String getItemName() {
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getDeviceName())) {
            return deviceInfo.getDeviceName();
        }
        return "";
    }

    public int getPosition() {
        return position;
    }

    public String getWidgetItemId() {
        return deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getKey()) ? deviceInfo.getKey() : "";
    }

    public void setDeviceInfo(AbsDevice deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public WidgetModel(AbsDevice deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public WidgetModel(AbsDevice deviceInfo, int position) {
        this.deviceInfo = deviceInfo;
        this.position = position;
    }

    public WidgetModel() {
    }
}
