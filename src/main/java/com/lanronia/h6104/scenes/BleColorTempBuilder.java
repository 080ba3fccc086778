/*
 * Builds Bluetooth color-temperature commands for the SKUs in Sku.skus. The temperature goes
 * through the same color sub-mode and ModeController encoding as a plain color.
 */
package com.lanronia.h6104.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6104.ble.BleComm;
import com.lanronia.h6104.ble.Mode;
import com.lanronia.h6104.ble.ModeController;
import com.lanronia.h6104.ble.SubModeColor;
import com.lanronia.h6104.sku.Sku;

import java.util.UUID;

public class BleColorTempBuilder extends BleCmdBuilder<ColorTempModel> {

    @Override
    public UUID getServiceUuid(String s) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String s) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(ColorTempModel model) {
        return () -> {
            // ofColorTem turns the temperature into a color sub-mode, so the payload has the same
            // form as BleColorCmdBuilder's. model.colorTemp is read only when the IBleCmd is
            // invoked.
            SubModeColor color = SubModeColor.ofColorTem(model.colorTemp);
            AbsMode newMode = new Mode();
            newMode.subMode = color;
            ModeController controller = new ModeController(newMode);
            return controller.getValue();
        };
    }
}
