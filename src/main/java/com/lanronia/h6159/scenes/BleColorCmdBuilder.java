/*
 * Builds the Bluetooth solid-color command for the SKUs in Sku.skus. createCmd records the
 * requested color in shared preferences right away, then returns a lambda that wraps a color
 * sub-mode in a Mode and encodes it through ModeController when run.
 */
package com.lanronia.h6159.scenes;

import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6159.ble.BleComm;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.ModeController;
import com.lanronia.h6159.ble.SubModeColor;
import com.lanronia.h6159.ble.SubModeColor4Bk;
import com.lanronia.h6159.sku.Sku;
import com.solritor.base2app.infra.SharedPreManager;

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
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(ColorModel model) {
        String prefix = "last_color_";
        // The write happens when createCmd is called, not when the command is sent, so building a
        // command that never runs still overwrites the stored value. The key joins "last_color_",
        // the sku and the device, so each device keeps its own last color.
        SharedPreManager.getInstance().saveInt(prefix + model.sku + model.device, model.color);
        return () -> {
            ISubMode subMode;
            // Bk-capable devices get a SubModeColor4Bk built straight from the color. Other
            // devices get a plain SubModeColor.
            if (OldRgbBkUtil.isBkSupported(model.sku, model.pactType, model.pactCode)){
                subMode = SubModeColor4Bk.ofColor(model.color);
            }else {
                SubModeColor subModeColor = new SubModeColor();
                // The second color is set to 0 before the main color, so a solid color never
                // carries a leftover second color.
                subModeColor.setSecondColor(0);
                subModeColor.setColor(model.color);
                subMode = subModeColor;
            }

            AbsMode absMode = new Mode();
            absMode.subMode = subMode;
            return new ModeController(absMode).getValue();
        };
    }
}
