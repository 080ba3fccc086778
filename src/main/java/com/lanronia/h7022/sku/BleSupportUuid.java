/*
 * Supplies a one-entry map from the SKU to BleComm's service UUID. The map is filled in the
 * constructor, and the same map object is returned on every call.
 */
package com.lanronia.h7022.sku;

import com.lanronia.base2home.main.IBleSupportServiceUuid;
import com.lanronia.h7022.ble.BleComm;

import java.util.HashMap;
import java.util.UUID;

public class BleSupportUuid implements IBleSupportServiceUuid {
    private HashMap<String, UUID> supportBleUuids = new HashMap<>();

    public BleSupportUuid() {
        supportBleUuids.put("H7022", BleComm.serviceUuid);
    }

    @Override
    public HashMap<String, UUID> getSupportBleUuid() {
        return supportBleUuids;
    }
}
