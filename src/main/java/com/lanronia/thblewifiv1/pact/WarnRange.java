package com.lanronia.thblewifiv1.pact;

import android.text.TextUtils;

/**
 * One device's alarm ranges and calibration, kept in WarnConfig under sku and device.
 */
public class WarnRange {
    public String sku;
    public String device;
    public String address;

    public int temMin;
    public int temMax;
    public int temCali;

    public int humMin;
    public int humMax;
    public int humCali;

    /**
     * An advertisement names the sku and the BLE address; empty values never match.
     */
    public boolean matches(String sku, String address) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(address)) {
            return false;
        }
        return sku.equals(this.sku) && address.equals(this.address);
    }
}
