/*
 * Builds a fixed 20-byte BLE frame for the SKUs in Sku.SKUS. Its bytes never depend on the
 * HeartModel passed in.
 */
package com.lanronia.h7318.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7318.ble.BleComm;
import com.lanronia.h7318.sku.Sku;

import java.util.UUID;

public class BleHeartBuilder extends BleCmdBuilder<HeartModel> {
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
    public IBleCmd createCmd(HeartModel m) {
        return () -> {
            byte[] d = new byte[20];
            d[0] = (byte) (0xAA);
            d[1] = (byte) (0x01);
            // Set last so the checksum covers the finished header. Bytes 2 to 18 stay zero, as
            // Java zero-fills a new array.
            d[19] = BleUtil.checksum(d, 19);
            return d;
        };
    }
}
