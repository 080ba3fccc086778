/*
 * Builds a fixed 20-byte BLE packet for HeartModel scenes: header 0xAA 0x01, zeros through byte
 * 18, and a checksum in byte 19.
 */
package com.lanronia.h7022.scenes.ble;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7022.ble.BleComm;

import java.util.UUID;

public class BleHeartBuilder extends BleCmdBuilder<HeartModel> {
    private final String[] skus = new String[]{"H7022"};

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
        return skus;
    }

    @Override
    public IBleCmd createCmd(HeartModel model) {
        return () -> {
            // Every call returns a new array with identical contents, so a caller changing one
            // packet does not affect later ones.
            byte[] cmd = new byte[20];
            cmd[0] = (byte) 0xAA;
            cmd[1] = (byte) 0x01;
            cmd[19] = BleUtil.checksum(cmd, 19);
            return cmd;
        };
    }
}
