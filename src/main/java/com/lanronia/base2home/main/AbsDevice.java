/*
 * Device record read from JSON, holding identity, versions, spec, extension data and protocol
 * numbers. getKey joins sku and device into one lookup key. parsePact fills pactType and pactCode
 * from the extension's settings JSON, but only while both are still 0. Creator reads goodsType to
 * decide whether to look up a creator by goods type or by sku.
 */
package com.lanronia.base2home.main;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.solritor.base2app.util.JsonUtil;

@Keep
public class AbsDevice {
    private String sku;
    private String device;
    private String deviceName;
    private String versionHard;
    private String versionSoft;
    private String spec;
    private DeviceExtMode deviceExt;
    private int pactType;
    private int pactCode;
    private int goodsType;

    public AbsDevice() {
    }

    /**
     * Versions, extension, pact values and goodsType stay at null or 0.
     */
    public AbsDevice(String device, String sku, String deviceName) {
        this.device = device;
        this.sku = sku;
        this.deviceName = deviceName;
    }
    public AbsDevice(String device, String sku, String versionHard, String versionSoft, String deviceName, DeviceExtMode deviceExtMode) {
        this.device = device;
        this.sku = sku;
        this.versionHard = versionHard;
        this.versionSoft = versionSoft;
        this.deviceName = deviceName;
        this.deviceExt = deviceExtMode;
    }
    /**
     * Delegates to the six-argument constructor and then sets goodsType; a non-zero value makes
     * Creator choose by goods type instead of sku.
     */
    public AbsDevice(String device, String sku, String versionHard, String versionSoft, String deviceName, int goodsType, DeviceExtMode deviceExtMode) {
        this(device,sku,versionHard,versionSoft,deviceName,deviceExtMode);
        this.goodsType = goodsType;
    }

    public String getSku() {
        return sku;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getVersionHard() {
        return versionHard;
    }

    public String getVersionSoft() {
        return versionSoft;
    }

    public int getPactType() {
        return pactType;
    }

    public int getPactCode() {
        return pactCode;
    }

    public DeviceExtMode getDeviceExt() {
        return deviceExt;
    }

    /**
     * A null or empty spec comes back as an empty string, so callers never receive null.
     */
    public String getSpec() {
        return TextUtils.isEmpty(spec) ? "" : spec;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceExt(DeviceExtMode deviceExt) {
        this.deviceExt = deviceExt;
    }

    /**
     * Joins sku and device with an underscore. A null part is appended as the text "null", so sku
     * "A" with a null device gives "A_null".
     */
    public String getKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(sku);
        sb.append("_");
        sb.append(device);
        return sb.toString();
    }

    /**
     * If either pact value is already non-zero, the method returns at once, so values parsed
     * earlier are never overwritten.
     */
    public void parsePact() {
        if (pactType != 0 || pactCode != 0) {
            return;
        }
        if (deviceExt != null) {
            String settingsStr = deviceExt.getDeviceSettings();
            // The text checks are a cheap filter before a full parse; settings that lack either
            // name are skipped.
            if (!TextUtils.isEmpty(settingsStr) && settingsStr.contains("pactType") && settingsStr.contains("pactCode")) {
                Pact pact = JsonUtil.fromJson(deviceExt.getDeviceSettings(), Pact.class);
                // Values are copied only when both are 0 or more. For example, settings with
                // pactType 2 and pactCode -1 fail isValid and leave both fields at 0.
                if (pact != null && pact.isValid()) {
                    pactType = pact.pactType;
                    pactCode = pact.pactCode;
                }
            }
        }
    }

    @Keep
    private static class Pact {
        int pactType = -1;
        int pactCode = -1;

        boolean isValid() {
            return pactType >= 0 && pactCode >= 0;
        }
    }
}
