/*
 * Shared base for the scene builders that send commands over BLE. It decides which devices a
 * builder applies to, supplies the UUIDs used for writing, and lists the operation names from
 * Support.allOpTypes. Subclasses only implement createCmd.
 */
package com.lanronia.stringlightv2.scenes;

import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.stringlightv2.ble.BleComm;
import com.lanronia.stringlightv2.pact.Support;

import java.util.UUID;

public abstract class AbsBleCmdBuilderV1<T extends BaseCmdModel> extends BleCmdBuilder<T> {

    @Override
    public boolean matches(DeviceModel deviceModel) {
        String key = deviceModel.getKey();
        // A positive goods type matches by key name. A goodsType of 0 or below falls back to the
        // legacy BK check on sku and the pact pair.
        if (deviceModel.getGoodsType() > 0) {
            return isSupportedName(key);
        }
        return OldRgbBkUtil.isBkSupported(deviceModel.getSku(), deviceModel.pactType, deviceModel.pactCode);
    }

    @Override
    public UUID getCharacteristicUuid(String s) {
        return BleComm.serviceUuid;
    }

    @Override
    public UUID getServiceUuid(String s) {
        return BleComm.characteristicUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Support.allOpTypes;
    }

    @Override
    public boolean matchByModel() {
        return true;
    }
}
