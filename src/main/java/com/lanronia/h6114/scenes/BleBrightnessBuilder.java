/*
 * Turns a scene brightness model into a BLE command for the H6114 SKUs. createCmd wraps the
 * conversion in an IBleCmd, which converts the percentage with NumUtil and gets the bytes from a
 * BrightnessController.
 */
package com.lanronia.h6114.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6114.ble.BleComm;
import com.lanronia.h6114.sku.Sku;

import java.util.UUID;

public class BleBrightnessBuilder extends BleCmdBuilder<BrightnessModel> {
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
    public IBleCmd createCmd(BrightnessModel model) {
        // The lambda reads model.brightness only when the command runs. The value sent is whatever
        // the model holds at that moment, not at createCmd time.
        return () -> {
            int brightness = NumUtil.percentToValue(0xfe, 20, model.brightness);
            BrightnessController controller = new BrightnessController(brightness);
            return controller.getValue();
        };
    }
}
