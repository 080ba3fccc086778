/*
 * Scene builder that turns a stored color into a BLE mode command for both SKUs. It wraps a color
 * sub-mode in a Mode and lets ModeController produce the bytes.
 */
package com.lanronia.h613839.scenes;

import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h613839.ble.BleComm;
import com.lanronia.h613839.ble.Mode;
import com.lanronia.h613839.ble.ModeController;
import com.lanronia.h613839.ble.SubModeColor;
import com.lanronia.h613839.ble.SubModeColor4Bk;
import com.lanronia.h613839.sku.Sku;

import java.util.UUID;

public class BleColorCmdBuilder extends BleCmdBuilder<ColorModel> {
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
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(ColorModel model) {
        // Built lazily, so the model's sku, pact values and color are read each time the command
        // is evaluated.
        return () -> {
            ISubMode subMode;
            // BK-capable devices need the SubModeColor4Bk encoding and the rest use SubModeColor.
            // Both then go out through the same Mode and ModeController path.
            if (OldRgbBkUtil.isBkSupported(model.sku, model.pactType, model.pactCode)) {
                subMode = SubModeColor4Bk.ofColor(model.color);
            } else {
                subMode = SubModeColor.ofColor(model.color);
            }
            AbsMode mode = new Mode();
            mode.subMode = subMode;
            return new ModeController(mode).getValue();
        };
    }
}
