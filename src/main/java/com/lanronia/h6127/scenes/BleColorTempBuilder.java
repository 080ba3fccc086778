/*
 * Turns a scene's color temperature into a mode command. SubModeColor.fromCustom builds the color
 * sub-mode, Mode carries it, and ModeController encodes it when the command runs. Devices are
 * matched the same way as in the color builder.
 */
package com.lanronia.h6127.scenes;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6127.ble.BleComm;
import com.lanronia.h6127.ble.Mode;
import com.lanronia.h6127.ble.ModeController;
import com.lanronia.h6127.ble.SubModeColor;
import com.lanronia.h6127.sku.Sku;

import java.util.UUID;

public class BleColorTempBuilder extends BleCmdBuilder<ColorTempModel> {
    @Override
    public UUID getServiceUuid(String address) {
        return BleComm.CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getCharacteristicUuid(String address) {
        return BleComm.SERVICE_UUID;
    }

    @Override
    public boolean matches(DeviceModel model) {
        if (!isSupportedName(model.getKey())) return false;
        return !OldDreamColorUtil.isMainSkuVersionSupported(model.getSku(), model.versionSoft);
    }

    @Override
    public IBleCmd createCmd(ColorTempModel model) {
        return () -> {
            // Uses fromCustom with the temperature value instead of fromColor as the color builder
            // does.
            SubModeColor colorMode = SubModeColor.fromCustom(model.colorTemp);
            AbsMode mode = new Mode();
            mode.subMode = colorMode;
            return new ModeController(mode).getValue();
        };
    }

    @Override
    public String[] getCmdNames() {
        // Unlike the brightness, color, heart and switch builders, names come from rotatedOrder.
        return Sku.rotatedOrder;
    }

    @Override
    public boolean matchByModel() {
        return true;
    }
}
