/*
 * Holder pairing a SKU with a device id, filled by AddInfo.toWarnRange.
 */
package com.lanronia.pact_bbqv1.add;

public class WarnRange {
    public String sku;
    public String deviceId;
}
