/*
 * Turns a scene's brightness setting into H6129 BLE bytes for every SKU in Sku.SKUS. createCmd
 * returns a lambda that builds the bytes when it is run.
 */
package com.lanronia.h6129.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6129.ble.BleComm;
import com.lanronia.h6129.sku.Sku;

import java.util.UUID;

public class BleBrightnessBuilder extends BleCmdBuilder<BrightnessModel> {
    @Override
    public UUID getServiceUuid(String cmd) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String cmd) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        // The lambda reads model.brightness when it runs, not when createCmd is called, so later
        // changes to the model are picked up.
        return () -> {
            // Scales the percentage through NumUtil.percentToValue, with 0xFE and 20 as its range
            // arguments, before the value is wrapped in a BrightnessController.
            int brightness = NumUtil.percentToValue(0xFE, 20, model.brightness);
            BrightnessController controller = new BrightnessController(brightness);
            return controller.getValue();
        };
    }
}
