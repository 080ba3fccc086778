/*
 * Builds the 20-byte Bluetooth brightness command for the SKUs in Sku.skus; createCmd returns a
 * lambda that reads the model's brightness and fills a new frame each time it is invoked.
 */
package com.lanronia.h700123.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h700123.ble.BleComm;
import com.lanronia.h700123.sku.Sku;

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
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        return () -> {
            // The percentage goes through NumUtil.percentToRange with the bounds 254 and 40; the
            // byte cast below keeps only the low eight bits, so a result of 200 is sent as 0xC8.
            int brightness = NumUtil.percentToRange(254, 40, model.brightness);
            byte[] cmd = new byte[20];
            cmd[0] = (byte) 0x33;
            cmd[1] = 0x04;
            cmd[2] = (byte) brightness;
            cmd[19] = BleUtil.checksum(cmd, 19);
            return cmd;
        };
    }
}
