/*
 * Serializable device record carrying identity, firmware versions, Bluetooth details and protocol
 * codes. Two models are equal when both sku and device match, and hashCode hashes the same pair,
 * so equal models share a hash and can act as keys in hash sets and maps. getDeviceOnlyKey joins
 * that same pair into one string.
 */
package com.lanronia.base2home.scenes.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

@Keep
public class DeviceModel implements Serializable {
    private int goodsType = 0;
    private String sku;
    public String device;
    public String name;
    public String topic;
    public String spec;
    public String versionSoft;
    public String versionHard;
    public String wifiSoftVersion;
    public String wifiHardVersion;
    public String bleName;
    public int pactType;
    public int pactCode;
    public String bleAddress;
    public int ic;

    /**
     * 是否支持局部灯控
     */
    public boolean hasSupportPartBrightness;

    public boolean hasNotSupportPartBrightness;


    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Returns the sku while goodsType is still its default 0; otherwise the goods type as text,
     * e.g. goodsType 12 gives "12".
     */
    public String getKey(){
        if (goodsType == 0){
            return sku;
        }
        return String.valueOf(goodsType);
    }

    public String getDeviceOnlyKey() {
        // For sku "A" and device "d1" this gives "A_d1"; a null part appears as "null".
        return sku + "_" + device;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DeviceModel that = (DeviceModel) o;
        return sku.equals(that.sku) && device.equals(that.device);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sku, device);
    }
}
