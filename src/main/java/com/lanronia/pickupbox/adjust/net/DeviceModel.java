/*
 * Supported device entry from the support list response, with its command versions and flags.
 * Identity is the sku and device pair alone, which equals and hashCode both use.
 */
package com.lanronia.pickupbox.adjust.net;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class DeviceModel {

    public String sku;
    public String device;
    public String spec;
    private int goodsType = 0;
    public String name;
    public String bleSoftVersion;
    public String bleHardVersion;
    private int lastCmdV;
    private int currentCmdV;

    public int pactType;
    public int pactCode;
    public String bleName;
    public String bleAddress;
    private int mark;
    private int exist;
    private int requireUpgrade;
    public void checkCmdV(int cmdVersion){
        // Clamps the current version to the range 0 up to the smaller value. For example, 5 and 3
        // gives 3, while 5 and -2 gives -2 after min and 0 after max.
        currentCmdV = Math.min(currentCmdV,cmdVersion);
        currentCmdV = Math.max(0,currentCmdV);
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceModel that = (DeviceModel) o;
        return  sku.equals(that.sku)
                && device.equals(that.device);
    }

    @Override
    public int hashCode() {
        return Objects.hash( sku, device);
    }

    public int getCmdVersion() {
        return currentCmdV;
    }

    public int getLastCmdV() {
        return lastCmdV;
    }

    public boolean needUpdate() {
        // With lastCmdV 4 and currentCmdV 2 this returns true.
        return lastCmdV > currentCmdV;
    }

    public boolean isExist() {
        return exist == 1;
    }

    public boolean requireUpgrade() {
        return requireUpgrade == 1;
    }


    public int getMark() {
        // A negative mark is stored back as 0 before it is returned.
        mark = Math.max(0,mark);
        return mark;
    }
}
