/*
 * Builds a BLE command that sets a color temperature on the H6114 SKUs. It follows the same path
 * as the color builder but starts from SubModeColor.ofTemperature, so a temperature is sent
 * through the same Mode and ModeController encoding as a plain color.
 */
package com.lanronia.h6114.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6114.ble.BleComm;
import com.lanronia.h6114.ble.Mode;
import com.lanronia.h6114.ble.ModeController;
import com.lanronia.h6114.ble.SubModeColor;
import com.lanronia.h6114.sku.Sku;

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
            // colorTemp is read when the command runs, not when createCmd is called, so later
            // changes to the model are picked up.
            SubModeColor color = SubModeColor.ofTemperature(model.colorTemp);
            AbsMode mode=new Mode();
            mode.subMode=color;
            ModeController controller = new ModeController(mode);
            return controller.getValue();
        };
    }
}
