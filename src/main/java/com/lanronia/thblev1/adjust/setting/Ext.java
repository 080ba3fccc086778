/*
 * Holds one device's settings state: identity, firmware versions, battery, and the temperature and
 * humidity alarm limits, alarm switches and calibration values. BleOp fills it in from successful
 * BLE replies, and it can be copied into a BindExt or a WarnRange. The limit fields keep their
 * declared defaults until a reply overwrites them. Both conversions copy primitives and string
 * references into a new object, so later changes to this object do not reach the copies.
 */
package com.lanronia.thblev1.adjust.setting;

import com.lanronia.thblev1.add.BindExt;
import com.lanronia.thblev1.pact.WarnRange;

public class Ext {
    public String bleName;
    public String address;
    public int battery;

    public String deviceName;
    public String sku;
    public String device;
    public int deviceType;
    // 设备信息
    public String bleSoftVersion;
    public String bleHardVersion;

    public int temCali;
    public int temMin = -2000;
    public int temMax = 6000;
    public boolean temWarning;
    public int humMin = 0;
    public int humMax = 10000;
    public boolean humWarning;
    public int humCali;

    /**
     * Copies no sku, device or deviceType.
     */
    public BindExt toBindExt() {
        BindExt ext = new BindExt();
        ext.deviceName = deviceName;
        ext.bleSoftVersion = bleSoftVersion;
        ext.bleHardVersion = bleHardVersion;
        ext.bleName = bleName;
        ext.address = address;
        ext.battery = battery;
        ext.temMin = temMin;
        ext.temMax = temMax;
        ext.temWarning = temWarning;
        ext.temCali = temCali;
        ext.humMin = humMin;
        ext.humMax = humMax;
        ext.humWarning = humWarning;
        ext.humCali = humCali;
        return ext;
    }

    /**
     * Copies sku, device and deviceType (as goodsType), but not the versions, battery or bleName.
     */
    public WarnRange toWarnRange() {
        WarnRange range = new WarnRange();
        range.sku = sku;
        range.device = device;
        range.goodsType = deviceType;
        range.deviceName = deviceName;
        range.address = address;
        range.temMin = temMin;
        range.temMax = temMax;
        range.temCali = temCali;
        range.temWarning = temWarning;
        range.humMin = humMin;
        range.humMax = humMax;
        range.humCali = humCali;
        range.humWarning = humWarning;
        return range;
    }
}
