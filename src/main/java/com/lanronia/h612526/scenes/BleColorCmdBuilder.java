/*
 * Builds the scene command that paints every segment one colour. It uses the same device filter as
 * the brightness builder. The command lambda enables the whole SubModeColor mask, converts the
 * model's RGB triple to ARGB, and wraps the eight-byte colour payload with BleUtil.buildPacket.
 */
package com.lanronia.h612526.scenes;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h612526.ble.BleComm;
import com.lanronia.h612526.ble.SubModeColor;

import java.util.Arrays;
import java.util.UUID;

public class BleColorCmdBuilder extends BleCmdBuilder<ColorModel> {

    private final String[] skus = new String[]{"H6125", "H6126"};

    @Override
    public boolean matches(DeviceModel deviceModel) {
        if (!isSupportedName(deviceModel.getKey())) {
            return false;
        }
        return !OldDreamColorUtil.isMainSkuVersionSupported(deviceModel.getSku(), deviceModel.versionSoft);
    }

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
    public IBleCmd createCmd(ColorModel model) {
        return () -> {
            SubModeColor sub = new SubModeColor();
            // A new SubModeColor starts with an all-false mask, so without this fill getWriteBytes
            // would enable no segments.
            Arrays.fill(sub.enabledSegments, true);
            // rgbColors needs at least three entries, read as red, green and blue.
            int[] rgb = model.rgbColors;
            sub.setColor(UtilColor.rgbToArgb(rgb[0], rgb[1], rgb[2]));
            // The sub-mode bytes are passed as the body; buildPacket adds the two leading bytes
            // around them.
            return BleUtil.buildPacket((byte) 0x33, (byte) 0x05, sub.getWriteBytes());
        };
    }

    @Override
    public boolean matchByModel() {
        return true;
    }
}
