/*
 * Builds the 20-byte BLE brightness frame for the SKUs in Sku.SKUS. It scales the model's
 * brightness into byte 2 and ends the frame with a checksum.
 */
package com.lanronia.h7318.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h7318.ble.BleComm;
import com.lanronia.h7318.sku.Sku;

import java.util.UUID;

public class BleBrightnessBuilder extends BleCmdBuilder<BrightnessModel> {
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
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(BrightnessModel m) {
        return () -> {
            // Scaled by NumUtil.percentToRange with bounds 254 and 20. A result above 127, such as
            // 254, becomes a negative byte but keeps the bit pattern 0xFE.
            int p = NumUtil.percentToRange(254, 20, m.brightness);
            byte[] d = new byte[20];
            d[0] = (byte) (0x33);
            d[1] = (byte) (0x04);
            d[2] = (byte) p;
            // Written last, after every other byte is set. Bytes 3 to 18 stay zero because a new
            // Java array is zero-filled.
            d[19] = BleUtil.checksum(d, 19);
            return d;
        };
    }
}
