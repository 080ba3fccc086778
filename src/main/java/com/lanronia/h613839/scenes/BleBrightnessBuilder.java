/*
 * Scene builder that turns a stored brightness into a BLE command for both SKUs. The value it
 * sends depends on whether OldRgbBkUtil reports BK support for the device's SKU, pact type and
 * pact code.
 */
package com.lanronia.h613839.scenes;

import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h613839.ble.BleComm;
import com.lanronia.h613839.sku.Sku;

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
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        // The lambda reads model only when the command runs, so changes made to the model after
        // createCmd show up in the bytes.
        return () -> {
            int brightness;
            if (OldRgbBkUtil.isBkSupported(model.sku, model.pactType, model.pactCode)) {
                brightness = model.brightness;
            } else {
                // Without BK support, the brightness goes through NumUtil.scaleValue with 254 and
                // 20 before encoding; BK devices get model.brightness unchanged.
                brightness = NumUtil.scaleValue(254, 20, model.brightness);
            }
            return new BrightnessController(brightness).getValue();
        };
    }
}
