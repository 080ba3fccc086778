/*
 * Scene builder for color temperature for both SKUs. It picks a sub-mode by BK support, wraps it
 * in a Mode and lets ModeController encode it.
 */
package com.lanronia.h613839.scenes;

import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h613839.ble.BleComm;
import com.lanronia.h613839.ble.Mode;
import com.lanronia.h613839.ble.ModeController;
import com.lanronia.h613839.ble.SubModeColor;
import com.lanronia.h613839.ble.SubModeColor4Bk;
import com.lanronia.h613839.sku.Sku;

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
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(ColorTempModel model) {
        // Evaluated lazily, so the model fields are read when the command runs, not when it is
        // built.
        return () -> {
            ISubMode subMode;
            // The two branches read different model fields: BK devices get
            // SubModeColor4Bk.ofBkCode from model.brightness, others get
            // SubModeColor.ofSecondColor from model.colorTemp. An edit to one of these fields
            // therefore affects only one group of devices.
            if (OldRgbBkUtil.isBkSupported(model.sku, model.pactType, model.pactCode)) {
                subMode = SubModeColor4Bk.ofBkCode(model.brightness);
            } else {
                subMode = SubModeColor.ofSecondColor(model.colorTemp);
            }
            AbsMode mode = new Mode();
            mode.subMode = subMode;
            return new ModeController(mode).getValue();
        };
    }
}
