/*
 * Builds the Bluetooth color command and stores the chosen color per device in shared preferences,
 * under the same key that BleColorTempBuilder reads back, so a later color-temperature command can
 * start from it. The returned command wraps the color in a color sub-mode and encodes it through
 * ModeController.
 */
package com.lanronia.h6188.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6188.ble.BleComm;
import com.lanronia.h6188.ble.Mode;
import com.lanronia.h6188.ble.ModeController;
import com.lanronia.h6188.ble.SubModeColor;
import com.lanronia.h6188.sku.Sku;
import com.solritor.base2app.infra.SharedPreManager;

import java.util.UUID;

public class BleColorCmdBuilder extends BleCmdBuilder<ColorModel> {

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
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(ColorModel model) {
        // The save happens when the command is created, not when it is sent. For example, sku
        // "H6188" and device "AA" give the key "last_color_H6188AA". Creating a command that is
        // never run still overwrites the stored color.
        SharedPreManager.getInstance().saveInt("last_color_"+model.sku+model.device,model.color);
        return ()->{
            // model.color is what this command sends as the color, and it is the same value
            // saved above.
            SubModeColor subModeColor = SubModeColor.fromColor(model.color);
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            return new ModeController(mode).getValue();
        };
    }
}
