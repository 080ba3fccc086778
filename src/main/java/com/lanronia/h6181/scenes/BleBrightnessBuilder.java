/*
 * Builds BLE scene commands that set brightness for the SKUs in Sku.SKUS. It returns the UUID
 * constants from BleComm and a deferred command whose bytes come from a BrightnessController.
 */
package com.lanronia.h6181.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6181.ble.BleComm;
import com.lanronia.h6181.sku.Sku;

import java.util.UUID;

public class BleBrightnessBuilder extends BleCmdBuilder<BrightnessModel> {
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
    public IBleCmd createCmd(BrightnessModel model) {
        // The bytes are computed only when the returned command is invoked, so the captured
        // model's brightness is read at that moment, not when createCmd runs.
        return ()->{
            // The raw model value goes through NumUtil.scaleValue with the fixed constants 0xfe
            // and 0x14 before the controller receives it.
            int brightness = NumUtil.scaleValue(0xfe,0x14,model.brightness);
            BrightnessController controller = new BrightnessController(brightness);
            return controller.getValue();
        } ;
    }
}
