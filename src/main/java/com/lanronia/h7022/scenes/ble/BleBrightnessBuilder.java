/*
 * Builds a fixed-layout 20-byte BLE packet that sets brightness from the model for the listed SKU.
 */
package com.lanronia.h7022.scenes.ble;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7022.ble.BleComm;

import java.util.UUID;

public class BleBrightnessBuilder extends BleCmdBuilder<BrightnessModel> {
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
    public IBleCmd createCmd(BrightnessModel model) {
        return () -> {
            // Layout: byte 0 is 0x33, byte 1 is 0x04, byte 2 is the brightness, bytes 3 to 18 stay
            // zero, and byte 19 is the checksum over bytes 0 to 18.
            byte[] cmd = new byte[20];
            cmd[0] = 0x33;
            cmd[1] = 0x04;
            // The cast keeps only the low 8 bits, so a brightness of 300 is sent as 44.
            cmd[2] = (byte) model.brightness;
            cmd[19] = BleUtil.checksum(cmd, 19);
            return cmd;
        };
    }
}
