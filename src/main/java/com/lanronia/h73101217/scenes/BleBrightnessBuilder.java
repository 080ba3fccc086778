/*
 * Builds the scene command that sets brightness: a 20-byte frame of 0x33, 0x04 and the level byte,
 * with a checksum in the last byte. The same builder is offered for every SKU in Sku.SKUS.
 */
package com.lanronia.h73101217.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h73101217.ble.BleComm;
import com.lanronia.h73101217.sku.Sku;

import java.util.UUID;

public class BleBrightnessBuilder extends BleCmdBuilder<BrightnessModel> {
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
        return Sku.SKUS;
    }

    @Override

    public IBleCmd createCmd(BrightnessModel model) {
        return () -> {
            // The percentage is scaled by NumUtil against 0xFE and 20 and then narrowed to the
            // single byte at index 2.
            int brightness = NumUtil.percentToValue(0xFE, 20, model.brightness);
            byte[] cmds = new byte[20];
            cmds[0] = (byte) 0x33;
            cmds[1] = 0x04;
            cmds[2] = (byte) brightness;
            // Written last so the checksum is taken after every payload byte is in place; bytes 3
            // to 18 stay zero.
            cmds[19] = BleUtil.checksum(cmds, 19);
            return cmds;
        };
    }
}
