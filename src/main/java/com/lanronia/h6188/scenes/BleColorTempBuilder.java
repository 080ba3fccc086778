/*
 * Builds the Bluetooth color-temperature command, which depends on the last color saved for the
 * same device by BleColorCmdBuilder. The result is encoded as a color sub-mode through
 * ModeController.
 */
package com.lanronia.h6188.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6188.ble.BleComm;
import com.lanronia.h6188.ble.Mode;
import com.lanronia.h6188.ble.ModeController;
import com.lanronia.h6188.ble.SubModeColor;
import com.lanronia.h6188.sku.Sku;
import com.solritor.base2app.infra.SharedPreManager;

import java.util.UUID;

public class BleColorTempBuilder extends BleCmdBuilder<ColorTempModel> {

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
    public IBleCmd createCmd(ColorTempModel model) {
        return ()->{
            // Read at execution time, so a color saved after this command was created is still
            // picked up. getInt returns -1 when nothing has been saved under
            // "last_color_"+sku+device.
            int lastColor = SharedPreManager.getInstance().getInt("last_color_"+model.sku+model.device,-1);
            // Passes the model's brightness field together with the stored color.
            SubModeColor subModeColor = SubModeColor.fromTemperature(model.brightness,lastColor);
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            return new ModeController(mode).getValue();
        };
    }
}
