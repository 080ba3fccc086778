/*
 * Holds the sku and device pair identifying one device, and joins them into a key.
 */
package com.lanronia.base2home.device;

import androidx.annotation.Keep;

@Keep
public class SimpleDevice {
    public String sku;
    public String device;

    public SimpleDevice(String sku, String device) {
        this.sku = sku;
        this.device = device;
    }

    /**
     * Null fields appear as the text "null", for example "null_AB".
     */
    public String getKey() {
        return sku + "_" + device;
    }
}
