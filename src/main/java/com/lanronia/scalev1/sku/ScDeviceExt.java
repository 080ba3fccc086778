package com.lanronia.scalev1.sku;

import androidx.annotation.Keep;

/**
 * Read side of the scale's DeviceSettings JSON (bleName, address); deviceName is copied in from
 * the device by CreatorH5010.
 */
@Keep
public class ScDeviceExt {
    public String bleName;
    public String address;
    public String deviceName;

    public String getAddress() {
        return address;
    }

    public String getBleName() {
        return bleName;
    }
}
