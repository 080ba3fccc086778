/*
 * Builds the 20-byte Bluetooth on/off command for the SKUs in Sku.skus; the lambda reads model.on
 * when it is invoked, so it reflects the model's state at that moment rather than at creation.
 */
package com.lanronia.h700123.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h700123.ble.BleComm;
import com.lanronia.h700123.sku.Sku;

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

    @Override
    public String[] getCmdNames() {
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(SwitchModel model) {
        return () -> {
            byte[] cmd = new byte[20];
            cmd[0] = (byte) 0x33;
            cmd[1] = (byte) 0x01;
            // Byte 2 is 0x01 for on and 0x00 for off; bytes 3 to 18 stay zero.
            cmd[2] = model.on ? (byte) 0x01 : (byte) 0x00;
            cmd[19] = BleUtil.checksum(cmd, 19);
            return cmd;
        };
    }
}
