/*
 * Turns a scene's brightness model into the byte payload for the H6119 Bluetooth command. The
 * builder also reports the UUIDs from BleComm and gives the supported SKU list as its command
 * names.
 */
package com.lanronia.h6119.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6119.ble.BleComm;
import com.lanronia.h6119.sku.Sku;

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
        return Sku.supportedSkus;
    }


    @Override
    public IBleCmd createCmd(BrightnessModel bModel) {
        // Building is deferred: the returned command computes its payload only when invoked and
        // reads bModel at that moment, so it sees any change made to the model after creation.
        return () -> {
            // scale the model's brightness into the value sent to the device
            int brightness = NumUtil.scaleValue(254, 20, bModel.brightness);
            return new BrightnessController(brightness).getValue();
        };
    }
}
