/*
 * Network request body holding a sensor's id, battery, warning ranges and calibration. It can be
 * built either from the settings holder Ext or from AddInfo, and the two constructors differ only
 * in where the fields come from and how the device id is formed.
 */
package com.lanronia.thmultiblev1.adjust.setting;

import androidx.annotation.NonNull;

import com.lanronia.thmultiblev1.add.AddInfo;
import com.solritor.base2app.network.BaseRequest;

public class RequestSetting extends BaseRequest {
    public String sku;
    public String device;
    public int battery;

    public int temMin;
    public int temMax;
    public boolean temWarning;
    public int temCali;

    public int humMin;
    public int humMax;
    public boolean humWarning;
    public int humCali;

    public RequestSetting(String url, @NonNull Ext ext) {
        super(url);
        sku = ext.sku;
        // Here the device id is taken as stored, unlike the AddInfo constructor, which builds it.
        device = ext.deviceId;
        battery = ext.battery;
        temMin = ext.temMin;
        temMax = ext.temMax;
        temWarning = ext.temWarning;
        temCali = ext.temCali;
        humMin = ext.humMin;
        humMax = ext.humMax;
        humWarning = ext.humWarning;
        humCali = ext.humCali;
    }

    public RequestSetting(String url, @NonNull AddInfo info) {
        super(url);
        sku = info.sku;
        // The id is made from parent and order: parentDevice "P" with groupOrder 2 gives "P_2".
        device = info.parentDevice + "_" + info.groupOrder;
        battery = info.battery;
        temMin = info.temMin;
        temMax = info.temMax;
        temWarning = info.temWarning;
        temCali = info.temCali;
        humMin = info.humMin;
        humMax = info.humMax;
        humWarning = info.humWarning;
        humCali = info.humCali;
    }
}
