/*
 * Maps each supported SKU, only H7024, to the service UUID from BleComm. The same mutable map
 * instance is returned on every call.
 */
package com.lanronia.h7024.sku;

import com.lanronia.base2home.main.IBleSupportServiceUuid;
import com.lanronia.h7024.ble.BleComm;

import java.util.HashMap;
import java.util.UUID;

public class BleSupportUuid implements IBleSupportServiceUuid {
    private HashMap<String, UUID> skuUuids = new HashMap<>();

    public BleSupportUuid() {
        skuUuids.put("H7024", BleComm.serviceUuid);
    }

    @Override
    public HashMap<String, UUID> getSupportBleUuid() {
        return skuUuids;
    }
}
