/*
 * Builds the 20-byte BLE color frame for the SKUs in Sku.SKUS, copying the model's red, green and
 * blue values into bytes 3 to 5 ahead of the trailing checksum.
 */
package com.lanronia.h7318.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7318.ble.BleComm;
import com.lanronia.h7318.sku.Sku;

import java.util.UUID;

public class BleColorCmdBuilder extends BleCmdBuilder<ColorModel> {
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
    public IBleCmd createCmd(ColorModel m) {
        // The lambda reads m when the command runs, not when it is created, so rgbColors must then
        // hold at least three entries.
        return () -> {
            byte[] d = new byte[20];
            d[0] = (byte) (0x33);
            d[1] = (byte) (0x05);
            d[2] = (byte) (0x02);
            // Each cast keeps only the low 8 bits, so 255 becomes 0xFF.
            d[3] = (byte) m.rgbColors[0];
            d[4] = (byte) m.rgbColors[1];
            d[5] = (byte) m.rgbColors[2];
            d[6] = (byte) 0;
            d[19] = BleUtil.checksum(d, 19);
            return d;
        };
    }
}
