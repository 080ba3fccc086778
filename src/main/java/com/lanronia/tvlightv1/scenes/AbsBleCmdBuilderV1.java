/*
 * Base for this device line's scene command builders: it reports UUIDs from BleComm regardless of
 * the sku passed in, and it gives the Support sku list as its command names.
 */
package com.lanronia.tvlightv1.scenes;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.tvlightv1.ble.BleComm;
import com.lanronia.tvlightv1.pact.Support;

import java.util.UUID;

public abstract class AbsBleCmdBuilderV1<T extends BaseCmdModel> extends BleCmdBuilder<T> {


    /**
     * The sku argument is ignored, so every sku gets the same UUID.
     */
    @Override
    public UUID getServiceUuid(String sku) {
        return BleComm.CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getCharacteristicUuid(String sku) {
        return BleComm.SERVICE_UUID;
    }

    @Override
    public String[] getCmdNames() {
        return Support.skus;
    }


}
