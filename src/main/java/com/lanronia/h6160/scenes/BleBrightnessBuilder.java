/*
 * Builds the BLE brightness command for scene actions on the SKUs listed in Sku.allSkus. matches
 * filters devices, and the UUID getters return constants from BleComm. createCmd returns a lazy
 * IBleCmd whose bytes come from BrightnessController only when the command runs.
 */
package com.lanronia.h6160.scenes;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6160.ble.BleComm;
import com.lanronia.h6160.sku.Sku;

import java.util.UUID;

public class BleBrightnessBuilder extends BleCmdBuilder<BrightnessModel> {
    @Override
    public boolean matches(DeviceModel model) {
        String name = model.getKey();
        if (isSupportedName(name)) {
            if (!containsName(name, Sku.subSkus)) return true;
            String sku = model.getSku();
            String hardVersion = model.versionHard;
            return !OldDreamColorUtil.isSecondSkuVersionSupported(sku, hardVersion);
        }
        return false;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.allSkus;
    }

    @Override
    public UUID getCharacteristicUuid(String name) {
        return BleComm.SERVICE_UUID;
    }

    @Override
    public UUID getServiceUuid(String name) {
        return BleComm.CHARACTERISTIC_UUID;
    }

    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        // The brightness is worked out when the command runs, not when createCmd is called.
        return () -> {
            int brightness;
            boolean isOldRgbBk = OldRgbBkUtil.isBkSupported(model.sku, model.pactType, model.pactCode);
            if (isOldRgbBk) {
                brightness = model.brightness;
            } else {
                // Devices that fail the old Bk check get the model value passed through
                // NumUtil.scaleToRange with 254 and 20, while old Bk devices get the raw value.
                brightness = NumUtil.scaleToRange(254, 20, model.brightness);
            }
            return new BrightnessController(brightness).getValue();
        };
    }

    @Override
    public boolean matchByModel() {
        return true;
    }
}
