/*
 * Builds the scene command for a colour temperature, sent through the same colour payload as
 * BleColorCmdBuilder. Device matching and UUIDs mirror that builder; only the source of the colour
 * differs.
 */
package com.lanronia.h612526.scenes;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h612526.ble.BleComm;
import com.lanronia.h612526.ble.SubModeColor;

import java.util.Arrays;
import java.util.UUID;

public class BleColorTempBuilder extends BleCmdBuilder<ColorTempModel> {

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
    public IBleCmd createCmd(ColorTempModel model) {
        return () -> {
            SubModeColor sub = new SubModeColor();
            // Every segment is enabled, because a new SubModeColor starts with an all-false mask.
            Arrays.fill(sub.enabledSegments, true);
            // colorTemp is used directly as the colour, so getWriteBytes splits it into RGB with
            // UtilColor.toRgbInts; no temperature conversion happens here.
            sub.setColor(model.colorTemp);
            return BleUtil.buildPacket((byte) 0x33, (byte) 0x05, sub.getWriteBytes());
        };
    }

    @Override
    public boolean matchByModel() {
        return true;
    }
}
