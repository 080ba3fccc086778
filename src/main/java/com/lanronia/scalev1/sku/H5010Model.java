/*
 * H5010 model that adds the parsed ScDeviceExt, possibly null, to the device, sku and spec held by
 * AbsMainModel.
 */
package com.lanronia.scalev1.sku;

import com.lanronia.base2home.main.AbsMainModel;

public class H5010Model extends AbsMainModel {

    private ScDeviceExt deviceExt;

    public H5010Model(String device, String sku, String spec, ScDeviceExt deviceExt) {
        super(device, sku, spec);
        this.deviceExt = deviceExt;
    }

    public ScDeviceExt getDeviceExt() {
        return deviceExt;
    }
}
