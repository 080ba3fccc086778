/*
 * Builds BLE scene commands that set a solid color on the H6165 and H6166 lights, with every sku
 * in Sku.skus as a command name. When the returned lambda runs, it turns the model's color into a
 * SubModeColor, wraps it in a fresh Mode and returns the bytes ModeController encodes for it.
 */
package com.lanronia.h6165.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.h6165.ble.BleComm;
import com.lanronia.h6165.ble.Mode;
import com.lanronia.h6165.ble.ModeController;
import com.lanronia.h6165.ble.SubModeColor;
import com.lanronia.h6165.sku.Sku;

import java.util.UUID;

public class BleColorBuilder extends BleCmdBuilder<ColorModel> {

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
        return Sku.skus;
    }

    @Override
    public IBleCmd createCmd(ColorModel m) {
        return () -> {
            Mode mode = new Mode();
            // Only the sub-mode is assigned, so every other Mode field keeps the value it gets
            // from new Mode().
            mode.subMode = SubModeColor.fromColor(m.color);
            ModeController controller = new ModeController(mode);
            return controller.getValue();
        };
    }
}
