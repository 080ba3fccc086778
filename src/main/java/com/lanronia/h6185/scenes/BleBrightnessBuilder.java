/*
 * Builds BLE scene commands that set brightness for the SKUs in Sku.skus. Each BrightnessModel is
 * turned into the byte payload that BrightnessController produces.
 */
package com.lanronia.h6185.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6185.ble.BleComm;
import com.lanronia.h6185.sku.Sku;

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
        // The payload is computed only when the returned command is invoked, so model.brightness
        // is read at that moment, not when createCmd runs.
        return () -> {
            int percent = NumUtil.scaleToRange(0xfe, 20, model.brightness);
            return new BrightnessController(percent).getValue();
        };
    }
}
