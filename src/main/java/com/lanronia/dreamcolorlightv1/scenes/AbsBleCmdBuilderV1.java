/*
 * Base for the BLE scene command builders of this light. It decides which devices a builder
 * applies to and supplies the UUIDs and command names that every subclass shares, so each subclass
 * only has to implement createCmd. Matching is done per device model, which matchByModel reports
 * as true.
 */
package com.lanronia.dreamcolorlightv1.scenes;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.dreamcolorlightv1.ble.BleComm;
import com.lanronia.dreamcolorlightv1.pact.Support;

import java.util.UUID;

public abstract class AbsBleCmdBuilderV1<T extends BaseCmdModel> extends BleCmdBuilder<T> {
    @Override
    public boolean matches(DeviceModel model) {
        String sku = model.getKey();
        // A positive goods type means the device is matched by its key through the inherited
        // isSupportedName; any other goods type, including zero, falls back to the SKU plus
        // software and hardware version check.
        if (model.getGoodsType() >0){
            return isSupportedName(sku);
        }
        return OldDreamColorUtil.isVersionSupported(model.getSku(), model.versionSoft, model.versionHard);
    }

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
        // Returns the Support.allTypeStrings array, so every BLE builder of this light reports the
        // same command names.
        return Support.allTypeStrings;
    }

    @Override
    public boolean matchByModel() {
        return true;
    }
}
