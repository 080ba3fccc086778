/*
 * Builds the scene command for a color temperature. The model's value becomes a color sub-mode,
 * which is wrapped in a Mode, and ModeController encodes that mode into the payload bytes.
 */
package com.lanronia.h6119.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6119.ble.BleComm;
import com.lanronia.h6119.ble.Mode;
import com.lanronia.h6119.ble.ModeController;
import com.lanronia.h6119.ble.SubModeColor;
import com.lanronia.h6119.sku.Sku;

import java.util.UUID;

public class BleColorTempBuilder extends BleCmdBuilder<ColorTempModel> {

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
        return Sku.supportedSkus;
    }

    @Override
    public IBleCmd createCmd(ColorTempModel ctModel) {
        return () -> {
            // Color temperature goes through ofSecondColor rather than ofColor, so it is built
            // differently from the plain color in BleColorCmdBuilder, even though both end up in
            // the same Mode wrapping.
            SubModeColor subModeColor = SubModeColor.ofSecondColor(ctModel.colorTemp);
            AbsMode absMode = new Mode();
            absMode.subMode = subModeColor;
            return new ModeController(absMode).getValue();
        };
    }
}
