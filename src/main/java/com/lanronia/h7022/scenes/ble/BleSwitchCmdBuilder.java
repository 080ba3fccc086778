/*
 * Builds a fixed-layout 20-byte BLE packet that switches the device on or off according to the
 * model.
 */
package com.lanronia.h7022.scenes.ble;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7022.ble.BleComm;

import java.util.UUID;

public class BleSwitchCmdBuilder extends BleCmdBuilder<SwitchModel> {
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
    public IBleCmd createCmd(SwitchModel model) {
        return () -> {
            byte[] cmd = new byte[20];
            cmd[0] = (byte) 0x33;
            cmd[1] = (byte) 0x01;
            // Byte 2 is 1 for on and 0 for off. Bytes 3 to 18 stay zero, and byte 19 holds the
            // checksum over bytes 0 to 18.
            cmd[2] = (byte) (model.on ? 1 : 0);
            cmd[19] = BleUtil.checksum(cmd, 19);
            return cmd;
        };
    }
}
