/*
 * Builds a fixed 20-byte frame for HeartModel scenes on the two listed SKUs. The model is never
 * read, so each call yields the same bytes.
 */
package com.lanronia.h612526.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h612526.ble.BleComm;

import java.util.UUID;

public class BleHeartBuilder extends BleCmdBuilder<HeartModel> {
    private final String[] skus = new String[]{"H6125", "H6126"};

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
        return skus;
    }

    @Override
    public IBleCmd createCmd(HeartModel model) {
        return () -> {
            // Only bytes 0 and 1 are set; bytes 2 to 18 stay zero and byte 19 holds the checksum.
            byte[] values = new byte[20];
            values[0] = (byte) 0xaa;
            values[1] = (byte) 0x01;

            // The checksum is computed after the payload bytes are set and written into the last
            // slot.
            byte checksum = BleUtil.checksum(values, 19);
            values[19] = checksum;

            return values;
        };
    }
}
