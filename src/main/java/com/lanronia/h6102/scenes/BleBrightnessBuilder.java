/*
 * Builds the BLE scene command that sets brightness on the SKUs listed in Sku.SKUS, for devices
 * whose firmware fails the OldDreamColorUtil main-SKU version check. matches filters devices
 * first, and createCmd then returns a deferred command that turns the model's brightness into
 * controller bytes when it is invoked.
 */
package com.lanronia.h6102.scenes;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6102.ble.BleComm;
import com.lanronia.h6102.sku.Sku;

import java.util.UUID;

public class BleBrightnessBuilder extends BleCmdBuilder<BrightnessModel> {
    @Override
    public UUID getServiceUuid(String cmdType) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String cmdType) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.SKUS;
    }

    @Override
    public boolean matches(DeviceModel deviceModel) {
        // Devices whose key isSupportedName refuses are rejected before the firmware check runs.
        if (!isSupportedName(deviceModel.getKey())) {
            return false;
        }
        boolean mainSkuVersionSupported =
                OldDreamColorUtil.isMainSkuVersionSupported(deviceModel.getSku(), deviceModel.versionSoft);
        // Inverted, so a device that passes the version check is not matched by this builder.
        return !mainSkuVersionSupported;
    }

    @Override
    public boolean matchByModel() {
        return true;
    }

    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        return () -> {
            // This runs only when the command is invoked, so the brightness is read from the model
            // at that moment. percentToRange scales it with the bounds 254 and 20 before
            // BrightnessController encodes it.
            int value = NumUtil.percentToRange(254, 20, model.brightness);
            BrightnessController brightnessController = new BrightnessController(value);
            return brightnessController.getValue();
        };
    }
}
