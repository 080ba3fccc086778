/*
 * Builds the 20-byte scene frame that switches the light on or off for the two listed SKUs. Unlike
 * the brightness and colour builders, it overrides no matches check.
 */
package com.lanronia.h612526.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h612526.ble.BleComm;

import java.util.UUID;

public class BleSwitchCmdBuilder extends BleCmdBuilder<SwitchModel> {
    private final String[] skus = new String[]{"H6125", "H6126"};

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
        return skus;
    }

    @Override
    public IBleCmd createCmd(SwitchModel model) {
        return () -> {
            byte[] values = new byte[20];
            values[0] = (byte) 0x33;
            values[1] = (byte) 0x01;
            // Byte 2 carries 1 for on and 0 for off; bytes 3 to 18 stay zero.
            values[2] = (byte) (model.on ? 0x01 : 0x00);

            // Byte 19 is reserved for the checksum, so it is computed last, over the bytes set
            // above.
            byte checksum = BleUtil.checksum(values, 19);
            values[19] = checksum;

            return values;
        };
    }
}
