/*
 * Device info for the V1 TV light, adding a limit flag to the identity fields that the constructor
 * passes unchanged to BleInfo.
 */
package com.lanronia.tvlightv1.adjust.v1;

import com.lanronia.base2light.pact.BleInfo;

public class BleInfoV1 extends BleInfo {
    /**
     * BleOpV1 keeps this current from limit results.
     */
    public boolean limitOn;

    public BleInfoV1(String newProductId, int newVersion, String newDeviceName, String newMacAddress, String newDeviceModel, String newIcCode, String newIcType) {
        super(newProductId, newVersion, newDeviceName, newMacAddress, newDeviceModel, newIcCode, newIcType);
    }
}
