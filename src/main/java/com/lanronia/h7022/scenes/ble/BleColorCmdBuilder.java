/*
 * Builds the BLE scene packet for a solid RGB color. The model's three components become an ARGB
 * int in an H7022SubModeColor, whose write bytes are framed by BleUtil.buildPacket behind a 0x33,
 * 0x05 header.
 */
package com.lanronia.h7022.scenes.ble;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7022.adjust.mode.H7022SubModeColor;
import com.lanronia.h7022.ble.BleComm;

import java.util.Arrays;
import java.util.UUID;

public class BleColorCmdBuilder extends BleCmdBuilder<ColorModel> {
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
    public IBleCmd createCmd(ColorModel model) {
        return () -> {
            H7022SubModeColor subColor = new H7022SubModeColor();
            Arrays.fill(subColor.ctlLight, true);
            // rgbColors must have at least three entries, or this throws when the packet is built.
            subColor.setRgb(UtilColor.rgbToArgb(model.rgbColors[0], model.rgbColors[1], model.rgbColors[2]));
            // Unlike the fixed-layout builders, no checksum is computed here. The packet is
            // whatever buildPacket makes from the header bytes and the sub-mode's bytes.
            return BleUtil.buildPacket((byte) 0x33, (byte) 0x05, subColor.getWriteBytes());
        };
    }
}
