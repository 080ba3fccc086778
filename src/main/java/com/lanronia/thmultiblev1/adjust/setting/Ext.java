/*
 * Mutable holder for one sensor's identity, group position, versions, battery, warning ranges and
 * calibration. The device-event handlers fill it, and it is copied into BindExt, WarnRange or a
 * settings request.
 */
package com.lanronia.thmultiblev1.adjust.setting;

import com.lanronia.thmultiblev1.add.BindExt;
import com.lanronia.thmultiblev1.pact.WarnRange;

public class Ext {
    public String parentDevice;//  主机设备
    public String bleName;//  蓝牙名称
    public String address;//  蓝牙mac地址
    public int deviceType;

    public int groupOrder;//设备在组里的顺序
    public String deviceId;//设备id
    public String deviceName;//设备名
    public String sku;

    public String softVersion;//软件版本
    public String hardVersion;//硬件版本
    public int battery;//电量

    //温湿度预警信息
    public boolean temWarning;  //温度预警
    public boolean humWarning;  //湿度预警
    /**
     * Ranges default from the instance initializer until a warning reply overwrites them.
     */
    public int temMin, temMax, humMin, humMax;
    //温湿度校准值
    public int temCali;
    public int humCali;

    {
        // These defaults hold for any reading that never gets a successful warning reply; the
        // numbers are kept exactly as the device layer stores them.
        temMin = -2000;
        temMax = 6000;
        humMin = 0;
        humMax = 10000;
    }

    public BindExt toBindExt() {
        BindExt extra = new BindExt();
        extra.deviceName = deviceName;
        extra.bleSoftVersion = softVersion;
        extra.bleHardVersion = hardVersion;
        extra.bleName = bleName;
        extra.address = address;
        extra.groupOrder = groupOrder;
        // Group order 0 gets role 1 and no pDevice; any other order gets role 2 and keeps
        // parentDevice. For example, groupOrder 3 gives groupRole 2 with pDevice set to
        // parentDevice.
        extra.groupRole = groupOrder == 0 ? 1 : 2;
        if (groupOrder != 0) {
            extra.pDevice = parentDevice;
        }
        extra.battery = battery;
        extra.temMin = temMin;
        extra.temMax = temMax;
        extra.temWarning = temWarning;
        extra.temCali = temCali;
        extra.humMin = humMin;
        extra.humMax = humMax;
        extra.humWarning = humWarning;
        extra.humCali = humCali;
        return extra;
    }

    /**
     * Copies deviceId into device and deviceType into goodsType; versions and battery are not
     * carried over.
     */
    public WarnRange toWarnRange() {
        WarnRange range = new WarnRange();
        range.sku = sku;
        range.groupOrder = groupOrder;
        range.device = deviceId;
        range.goodsType = deviceType;
        range.deviceName = deviceName;
        range.address = address;
        range.temMin = temMin;
        range.temMax = temMax;
        range.temWarning = temWarning;
        range.temCali = temCali;
        range.humMin = humMin;
        range.humMax = humMax;
        range.humWarning = humWarning;
        range.humCali = humCali;
        return range;
    }
}
