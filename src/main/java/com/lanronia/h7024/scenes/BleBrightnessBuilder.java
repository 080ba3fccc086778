/*
 * Builds the brightness scene command for the one SKU it lists, H7024, as a fixed 20-byte frame
 * that is built again each time the returned IBleCmd is invoked.
 */
package com.lanronia.h7024.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7024.ble.BleComm;

import java.util.UUID;

public class BleBrightnessBuilder extends BleCmdBuilder<BrightnessModel> {
    private final String[] supportedSkus = {"H7024"};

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
        return supportedSkus;
    }

    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        // Frame layout: bytes 0 and 1 hold the fixed header values and byte 2 holds the brightness
        // cast to a byte, so 300 wraps to 44. Bytes 3 to 18 stay zero, and byte 19 holds the
        // BleUtil.checksum result for length 19.
        return () -> {
            byte[] cmd = new byte[20];
            cmd[0] = (byte) 0x33;
            cmd[1] = (byte) 0x04;
            cmd[2] = (byte) model.brightness;
            cmd[19] = BleUtil.checksum(cmd, 19);
            return cmd;
        };
    }
}
