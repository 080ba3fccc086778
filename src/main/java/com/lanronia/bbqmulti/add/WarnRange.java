/*
 * Holds a device's sku and id, as built by AddInfo.toWarnRange.
 */
package com.lanronia.bbqmulti.add;

public class WarnRange {
    public String sku;
    public String device;
}
