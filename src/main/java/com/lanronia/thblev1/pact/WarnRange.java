/*
 * Per-device warning limits, calibration offsets and on/off switches, matched to broadcasts by sku
 * and address.
 */
package com.lanronia.thblev1.pact;

import android.text.TextUtils;

public class WarnRange {
    public String sku;
    public String address;
    public String device;
    public int goodsType;
    public String deviceName;
    public int temMin;
    public int temMax;
    public boolean temWarning;
    public int temCali;
    public int humMin;
    public int humMax;
    public boolean humWarning;
    public int humCali;


    /**
     * Empty inputs never match. A null stored sku or address also gives false, because
     * equals(null) is false.
     */
    public boolean matches(final String curSku, final String curAddress) {
        if (TextUtils.isEmpty(curSku) || TextUtils.isEmpty(curAddress)) {
            return false;
        }

        return curSku.equals(sku) && curAddress.equals(this.address);
    }



}
