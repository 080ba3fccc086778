/*
 * Inner payload of a version-0 message, filled by field name from JSON.
 */
package com.lanronia.base2home.iot.protype.v0;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class IotMsg {
    public String sku;
    public String device;
    public String transaction;
    public int type;
    public int cmdVersion;
    public String cmd;
    public String data;

    /**
     * A type of 0 counts as a read; any other value does not.
     */
    public boolean isRead() {
        return this.type == 0;
    }

    public boolean isSameDevice(String sku, String device) {
        // Matches only when the stored sku and device are non-empty and equal to the arguments, so
        // a null argument always gives false.
        return !TextUtils.isEmpty(this.sku) && this.sku.equals(sku) && !TextUtils.isEmpty(this.device) && this.device.equals(device);
    }
}
