/*
 * Holds the protocol type and code, plus the device name, BLE name and address, that ConnectDialog
 * serializes to JSON as a device's bind settings.
 */
package com.lanronia.pickupbox.add;

import androidx.annotation.Keep;

@Keep
public class BindExt {
    public String address;
    public String bleName;
    public String deviceName;
    public int pactType;
    public int pactCode;

    public BindExt(int pactType, int pactCode) {
        this.pactType = pactType;
        this.pactCode = pactCode;
    }
}
