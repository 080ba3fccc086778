/*
 * Builds the 20-byte BLE on/off frame for the SKUs in Sku.SKUS, carrying the switch state in byte
 * 2 ahead of the trailing checksum.
 */
package com.lanronia.h7318.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7318.ble.BleComm;
import com.lanronia.h7318.sku.Sku;

import java.util.UUID;

public class BleSwitchCmdBuilder extends BleCmdBuilder<SwitchModel> {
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
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(SwitchModel m) {
        return () -> {
            byte[] d = new byte[20];
            d[0] = (byte) (0x33);
            d[1] = (byte) (0x01);
            // True becomes 1 and false becomes 0. Bytes 3 to 18 stay zero.
            d[2] = (byte) (m.on ? 1 : 0);
            // Written after every other byte so the checksum sees the finished payload.
            d[19] = BleUtil.checksum(d, 19);
            return d;
        };
    }
}
