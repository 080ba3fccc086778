package com.lanronia.pact_tvlightv4.adjust.v1;

import com.lanronia.base2light.pact.BleIotInfo;

/**
 * The light's info with the on state of each of its two lights (left and right of the TV).
 */
public class BleIotInfoV1 extends BleIotInfo {
    public boolean leftOpen;
    public boolean rightOpen;

    public BleIotInfoV1(String sku, int goodsType, String device, String spec, String deviceName, String bleName,
                        String bleAddress, String wifiMac, String topic, String versionHard) {
        super(sku, goodsType, device, spec, deviceName, bleName, bleAddress, wifiMac, topic, versionHard);
    }
}
