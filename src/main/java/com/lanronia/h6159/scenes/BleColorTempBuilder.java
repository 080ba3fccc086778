/*
 * Builds the Bluetooth color-temperature command for the SKUs in Sku.skus. The returned lambda
 * chooses a sub-mode by device capability, wraps it in a Mode and encodes it through
 * ModeController when run.
 */
package com.lanronia.h6159.scenes;

import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6159.ble.BleComm;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.ModeController;
import com.lanronia.h6159.ble.SubModeColor;
import com.lanronia.h6159.ble.SubModeColor4Bk;
import com.lanronia.h6159.sku.Sku;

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
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(ColorTempModel model) {
        return () -> {
            ISubMode subMode;
            if (OldRgbBkUtil.isBkSupported(model.sku, model.pactType, model.pactCode)) {
                // On Bk-capable devices the sub-mode comes from SubModeColor4Bk.fromCode applied
                // to model.brightness. model.colorTemp is not read on this path.
                subMode = SubModeColor4Bk.fromCode(model.brightness);
            } else {
                SubModeColor subModeColor = new SubModeColor();
                // Other devices get a multi-color sub-mode: -1 as the main color and
                // model.colorTemp carried as the second color.
                subModeColor.setMulti(true);
                subModeColor.setColor(-1);//白色
                subModeColor.setSecondColor(model.colorTemp);
                subMode = subModeColor;
            }

            AbsMode absMode = new Mode();
            absMode.subMode = subMode;
            return new ModeController(absMode).getValue();
        };
    }
}
