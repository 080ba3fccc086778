/*
 * Builds a 20-byte brightness scene command for the SKUs in Sku.skus. The lambda computes the
 * bytes each time it runs, so it reads model.brightness at send time, not when the command is
 * created.
 */
package com.lanronia.h6001.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6001.ble.BleComm;
import com.lanronia.h6001.sku.Sku;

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
            // Uses the same 254 and 20 arguments as the group UI. Results above 127 turn negative
            // when cast but keep their unsigned byte value; for example, 254 becomes 0xFE.
            int value = NumUtil.percentToValue(254, 20, model.brightness);
            byte[] bytes = new byte[20];
            bytes[0] = 0x33;
            bytes[1] = 0x04;
            bytes[2] = (byte) value;
            // The checksum over bytes 0 to 18 goes in the last byte, so it must be computed after
            // every payload byte is written.
            bytes[19] = BleUtil.checksum(bytes, 19);
            return bytes;
        };
    }
}
