/*
 * Maps both model codes to the one BLE service UUID from BleComm; the map is filled once and
 * returned as is, not copied.
 */
package com.lanronia.h612526.sku;

import com.lanronia.base2home.main.IBleSupportServiceUuid;
import com.lanronia.h612526.ble.BleComm;

import java.util.HashMap;
import java.util.UUID;

public class BleSupportUuid implements IBleSupportServiceUuid {
    private HashMap<String, UUID> supportUuids = new HashMap<>();

    public BleSupportUuid() {
        UUID serviceUuid = BleComm.SERVICE_UUID;
        supportUuids.put("H6125", serviceUuid);
        supportUuids.put("H6126", serviceUuid);
    }

    @Override
    public HashMap<String, UUID> getSupportBleUuid() {
        return supportUuids;
    }
}
