/*
 * Home-list model for a doorbell: the base class receives device id, SKU and spec, and this
 * subclass adds the parsed DoorbellDeviceExt that ItemH7205 renders.
 */
package com.lanronia.doorbell.main;

import com.lanronia.base2home.main.AbsMainModel;

class DoorbellMode extends AbsMainModel {
    private DoorbellDeviceExt deviceExt;

    DoorbellMode(String device, String sku, String spec, DoorbellDeviceExt deviceExt) {
        super(device, sku, spec);
        this.deviceExt = deviceExt;
    }

    DoorbellDeviceExt getDeviceExt() {
        return deviceExt;
    }
}
