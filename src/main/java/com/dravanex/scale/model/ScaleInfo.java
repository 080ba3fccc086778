/*
 * Holds settable scale attributes with no logic of its own; the broadcast food decoder keeps one
 * per decoder to track the device type and the last reported unit.
 */
package com.dravanex.scale.model;

public class ScaleInfo {
    /**
     * Defaults to 100 until set; the int fields below default to 0, so a unit of 0 cannot be told
     * apart from one never set.
     */
    private int scaleCategory = 100;
    private int bleVersion;
    private int scaleVersion;
    /// <summary>
    /// 秤当前的重量单位
    /// </summary>
    private int scaleUnit;
    /// <summary>
    /// 秤广播上报的设备型号
    /// </summary>
    private int broadCastDeviceType;

    public int getBleVersion() {
        return bleVersion;
    }

    public int getBroadCastDeviceType() {
        return broadCastDeviceType;
    }

    public int getScaleCategory() {
        return scaleCategory;
    }

    public int getScaleUnit() {
        return scaleUnit;
    }

    public int getScaleVersion() {
        return scaleVersion;
    }

    public void setBleVersion(int bleVersion) {
        this.bleVersion = bleVersion;
    }

    public void setBroadCastDeviceType(int broadCastDeviceType) {
        this.broadCastDeviceType = broadCastDeviceType;
    }

    public void setScaleCategory(int scaleCategory) {
        this.scaleCategory = scaleCategory;
    }

    public void setScaleUnit(int scaleUnit) {
        this.scaleUnit = scaleUnit;
    }

    public void setScaleVersion(int scaleVersion) {
        this.scaleVersion = scaleVersion;
    }
}
