/*
 * Base for the BLE scene builders: it supplies the UUIDs from BleComm and the device keys from
 * Support, so subclasses only build the command bytes.
 */
package com.lanronia.pact_tvlightv2.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.pact_tvlightv2.ble.BleComm;
import com.lanronia.pact_tvlightv2.pact.Support;

import java.util.UUID;

public abstract class AbsBleCmdBuilderV1<T extends BaseCmdModel> extends BleCmdBuilder<T> {
    @Override
    public UUID getServiceUuid(String sku) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String sku) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Support.bleDeviceKeys;
    }
}
