/*
 * Builds a BLE command that sets one fixed color on the H6114 SKUs. The model's color becomes a
 * SubModeColor, which goes into a new Mode that ModeController then encodes.
 */
package com.lanronia.h6114.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6114.ble.BleComm;
import com.lanronia.h6114.ble.Mode;
import com.lanronia.h6114.ble.ModeController;
import com.lanronia.h6114.ble.SubModeColor;
import com.lanronia.h6114.sku.Sku;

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
        return () -> {
            SubModeColor color = SubModeColor.ofColor(model.color);
            // A new Mode is made on every run, so the sub-mode set here never leaks into another
            // command's mode.
            AbsMode mode=new Mode();
            mode.subMode=color;
            ModeController controller = new ModeController(mode);
            return controller.getValue();
        };
    }
}
