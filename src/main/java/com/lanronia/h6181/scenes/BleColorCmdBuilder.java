/*
 * Builds BLE scene commands that set a solid color on the SKUs in Sku.SKUS. When the command runs,
 * the model's color becomes a SubModeColor, which is placed into a fresh Mode and turned into
 * bytes by a ModeController.
 */
package com.lanronia.h6181.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6181.ble.BleComm;
import com.lanronia.h6181.ble.Mode;
import com.lanronia.h6181.ble.ModeController;
import com.lanronia.h6181.ble.SubModeColor;
import com.lanronia.h6181.sku.Sku;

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
        // Every invocation builds a new Mode and controller, so repeated sends share no mutable
        // state, and model.color is read at send time.
        return () -> {
            SubModeColor subModeColor = SubModeColor.fromColor(model.color);
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            ModeController controller = new ModeController(mode);
            return controller.getValue();
        };
    }
}
