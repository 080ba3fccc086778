/*
 * Builds the Bluetooth brightness command for every SKU in Sku.skus. The returned lambda picks a
 * brightness value and encodes it only when the command is run, so device capability is checked at
 * send time rather than when the scene is built.
 */
package com.lanronia.h6159.scenes;

import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6159.ble.BleComm;
import com.lanronia.h6159.sku.Sku;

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
        return () -> {
            // Bk-capable devices, as decided by OldRgbBkUtil from sku, pactType and pactCode, get
            // the model brightness unchanged. Other devices get it passed through
            // NumUtil.scaleToRange with 254 and 20 first.
            int brightness = OldRgbBkUtil.isBkSupported(model.sku, model.pactType, model.pactCode)
                    ?model.brightness: NumUtil.scaleToRange(254, 20, model.brightness);
            // BrightnessController encodes the chosen value, and its getValue bytes are what the
            // lambda returns.
            BrightnessController brightnessController = new BrightnessController(brightness);
            return brightnessController.getValue();
        };
    }
}
