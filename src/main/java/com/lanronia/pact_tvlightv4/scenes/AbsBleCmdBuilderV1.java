/*
 * Base for BLE scene command builders. It fixes the service and characteristic UUIDs from
 * `BleComm` for every SKU and reports its command names from `Support`.
 */
package com.lanronia.pact_tvlightv4.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.pact_tvlightv4.ble.BleComm;
import com.lanronia.pact_tvlightv4.pact.Support;

import java.util.UUID;

public abstract class AbsBleCmdBuilderV1<T extends BaseCmdModel> extends BleCmdBuilder<T> {

    @Override
    public UUID getServiceUuid(String sku) {
        return BleComm.CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getCharacteristicUuid(String sku) {
        return BleComm.SERVICE_UUID;
    }

    /**
     * Hands out the `Support.bleDeviceKeys` array itself, so a change to that array shows here
     * too.
     */
    @Override
    public String[] getCmdNames() {
        return Support.bleDeviceKeys;
    }


}
