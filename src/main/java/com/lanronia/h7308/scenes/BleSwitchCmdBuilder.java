/*
 * Builds the on/off command for scene automation: a 20-byte frame with header bytes 51 and 1, byte
 * 2 set to 1 for on and 0 for off, and a checksum in byte 19.
 */
package com.lanronia.h7308.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7308.ble.BleComm;
import com.lanronia.h7308.sku.Sku;

import java.util.UUID;

public class BleSwitchCmdBuilder extends BleCmdBuilder<SwitchModel> {
    @Override
    public UUID getServiceUuid(String sku) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String sku) {
        return BleComm.serviceUuid;
    }

    /**
     * Same SKU list as the brightness and heartbeat builders, so all three answer for identical
     * command names.
     */
    @Override
    public String[] getCmdNames() {
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(SwitchModel model) {
        return () -> {
            byte[] cmd = new byte[20];
            cmd[0] = 51;
            cmd[1] = 1;
            cmd[2] = (byte) (model.on ? 1 : 0);
            // The checksum is computed last, after byte 2 is set, so it covers the on/off flag.
            cmd[19] = BleUtil.checksum(cmd, 19);
            return cmd;
        };
    }

}
