/*
 * Carries one device's temperature and humidity limits, warning switches and calibration values,
 * plus the identity fields that WarnConfig keys on and searches by.
 */
package com.lanronia.thmultiblev1.pact;

import android.text.TextUtils;

public class WarnRange {
    public String sku;
    public String device;
    public String deviceName;
    public String address;
    public int goodsType;

    public int groupOrder;

    public int temMin;
    public int temMax;
    public boolean temWarning;
    public int temCali;

    public int humMin;
    public int humMax;
    public boolean humWarning;
    public int humCali;

    /**
     * Needs a non-empty sku and address and exact equality of all three values, so a range whose
     * own sku or address is null never matches.
     */
    public boolean matches(String sku, String address, int groupOrder) {
        if (TextUtils.isEmpty(sku)) {
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        return sku.equals(this.sku) && address.equals(this.address) && groupOrder == this.groupOrder;
    }
}
