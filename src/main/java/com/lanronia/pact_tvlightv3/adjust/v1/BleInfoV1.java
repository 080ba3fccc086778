/*
 * Extends the shared device info with two flags, open1 and open2, which BleOpV1 sets from
 * light-switch and heartbeat replies alongside the overall open state.
 */
package com.lanronia.pact_tvlightv3.adjust.v1;

import com.lanronia.base2light.pact.BleInfo;

public class BleInfoV1 extends BleInfo {
    public boolean open1;
    public boolean open2;

    public BleInfoV1(String sku, int goodsType, String device, String spec, String deviceName, String bleName, String bleAddress) {
        super(sku, goodsType, device, spec, deviceName, bleName, bleAddress);
    }
}
