/*
 * JSON shape of the stored device settings, read back by H5020Creator.
 */
package com.lanronia.skipv1.sku;

import androidx.annotation.Keep;

@Keep
public class SkipDeviceExt {
    public String bleName;
    public String address;

    public String getAddress() {
        return address;
    }

    public String getBleName() {
        return bleName;
    }
}
