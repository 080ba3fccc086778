/*
 * Mutable per-device record holding identity, versions, alarm limits with calibration offsets,
 * Wi-Fi and battery status and the latest reading. The comparison methods decide whether two
 * objects describe the same device, and the to-methods hand the limits to H50WarnMode and
 * WaitingBleInfo.
 */
package com.lanronia.temhum.device;

import android.text.TextUtils;

import com.lanronia.temhum.device.model.H50WarnMode;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class DeviceSettings {
    public String device;
    public String deviceName;
    public Sku sku;
    public String address;
    public String versionSoft;
    public String versionHard;

    public boolean temWarning;
    // 校准值
    public int temCali;
    public int temMax = 6000;
    public int temMin = -2000;

    public int humMin = 0;
    // 校准值
    public int humCali;
    public int humMax = 10000;
    public boolean humWarning;

    public int uploadRate;
    public int battery = 100;
    public int wifiLevel = -100;
    public String secretCode;
    /**
     * -100000 is the no-reading value that isTemhumInvalid checks, and both tem and hum start at
     * it.
     */
    public int tem = -100000;
    public int hum = -100000;
    public String subDevice;
    public String mainDevice;
    public String bleName;

    // wifi硬件版本号
    public String wifiHard;
    public String wifiSoft;
    public DeviceSettings(){

    }
    public DeviceSettings(String versionSoft, String versionHard) {
        this.versionSoft = versionSoft;
        this.versionHard = versionHard;
    }

    /**
     * Copies identity, version, limit, calibration, status and link fields into a new object, so
     * reassigning fields on the copy leaves this one unchanged.
     */
    public DeviceSettings copy() {
        DeviceSettings copy = new DeviceSettings();
        copy.versionSoft = versionSoft;
        copy.versionHard = versionHard;
        copy.device = device;
        copy.deviceName = deviceName;
        copy.sku = sku;
        copy.address = address;
        copy.temWarning = temWarning;
        copy.temCali = temCali;
        copy.temMin = temMin;
        copy.temMax = temMax;
        copy.humMin = humMin;
        copy.humCali = humCali;
        copy.humMax = humMax;
        copy.humWarning = humWarning;
        copy.uploadRate = uploadRate;
        copy.battery = battery;
        copy.wifiLevel = wifiLevel;
        copy.secretCode = secretCode;
        copy.subDevice = subDevice;
        copy.mainDevice = mainDevice;
        copy.bleName = bleName;
        copy.wifiHard = wifiHard;
        copy.wifiSoft = wifiSoft;
        return copy;
    }

    public boolean hadSubDevice() {
        return !TextUtils.isEmpty(subDevice);
    }

    /**
     * Two objects match on equal device id and sku; a null argument gives false, while this
     * object's device and sku must be non-null.
     */
    public boolean isSameSettings(DeviceSettings settings) {
        return settings != null && device.equals(settings.device) && sku.equals(settings.sku);
    }

    /**
     * True only when this is an H5053, the other is not, and both share an address: H5053 against
     * H5051 at one address gives true, and H5053 against H5053 gives false.
     */
    public boolean isSameSubSettings(DeviceSettings settings) {
        if (settings != null && Sku.H5053.equals(sku) && !Sku.H5053.equals(settings.sku)) {
            return address.equals(settings.address);
        }
        return false;
    }

    public boolean isTemhumInvalid() {
        return tem == -100000 && hum == -100000;
    }

    public H50WarnMode toH50WarnMode() {
        return new H50WarnMode(temMin, temMax, humMin, humMax);
    }


    public WaitingBleInfo toWaitingBleInfo() {
        return new WaitingBleInfo(sku.name(),device,deviceName,address,temMin,temMax,temWarning,temCali,humMin,humMax,humWarning,humCali);
    }
}
