/*
 * Builds BLE scene commands that set color temperature for the SKUs in Sku.SKUS. It follows the
 * same Mode and ModeController path as the color builder, except that the sub mode comes from
 * SubModeColor.fromOther applied to the model's colorTemp.
 */
package com.lanronia.h6181.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6181.ble.BleComm;
import com.lanronia.h6181.ble.Mode;
import com.lanronia.h6181.ble.ModeController;
import com.lanronia.h6181.ble.SubModeColor;
import com.lanronia.h6181.sku.Sku;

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
        // Nothing is computed until the command is invoked; each call reads model.colorTemp then
        // and builds a fresh Mode, so no state carries over between sends.
        return () -> {
            SubModeColor subModeColor = SubModeColor.fromOther(model.colorTemp);
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            ModeController controller = new ModeController(mode);
            return controller.getValue();
        };
    }
}
