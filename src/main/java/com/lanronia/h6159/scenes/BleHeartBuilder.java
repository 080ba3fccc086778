/*
 * Builds a fixed 20-byte Bluetooth packet for the SKUs in Sku.skus. The model's fields are not
 * read.
 */
package com.lanronia.h6159.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h6159.ble.BleComm;
import com.lanronia.h6159.sku.Sku;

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
            // Bytes 2 through 18 stay zero from array creation.
            byte[] value = new byte[20];
            value[0] = (byte) 0xAA;
            value[1] = 0x01;
            // The checksum is computed after bytes 0 and 1 are set and is given length 19, so it
            // lands in the final slot. Any byte written after this line would not be covered by
            // it.
            value[19] = BleUtil.checksum(value, 19);
            return value;
        };
    }
}
