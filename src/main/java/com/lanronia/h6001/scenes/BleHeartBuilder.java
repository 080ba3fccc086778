/*
 * Builds a fixed 20-byte command with header 0xAA and command 0x01, every payload byte zero and
 * the checksum in the last byte; no field of the HeartModel is read.
 */
package com.lanronia.h6001.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h6001.ble.BleComm;
import com.lanronia.h6001.sku.Sku;

import java.util.UUID;

public class BleHeartBuilder extends BleCmdBuilder<HeartModel> {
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
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(HeartModel model) {
        return () -> {
            byte[] bytes = new byte[20];
            // 0xAA is above 127, so the cast is needed to fit it into a signed byte.
            bytes[0] = (byte) 0xAA;
            bytes[1] = 0x01;
            bytes[19] = BleUtil.checksum(bytes, 19);
            return bytes;
        };
    }
}
