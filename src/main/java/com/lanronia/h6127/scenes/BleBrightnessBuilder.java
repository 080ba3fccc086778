/*
 * Turns a scene's brightness percentage into a BLE brightness command for this light. The builder
 * claims a device only when its key is a supported name and OldDreamColorUtil reports its SKU and
 * software version as not supported. The command bytes are produced only when the returned command
 * is run, and command names come from Sku.defaultOrder.
 */
package com.lanronia.h6127.scenes;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6127.ble.BleComm;
import com.lanronia.h6127.sku.Sku;

import java.util.UUID;

public class BleBrightnessBuilder extends BleCmdBuilder<BrightnessModel> {
    @Override
    public UUID getServiceUuid(String address) {
        return BleComm.CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getCharacteristicUuid(String address) {
        return BleComm.SERVICE_UUID;
    }

    @Override
    public boolean matches(DeviceModel model) {
        if (!isSupportedName(model.getKey())) return false;
        // Devices whose SKU and software version OldDreamColorUtil supports are rejected here.
        return !OldDreamColorUtil.isMainSkuVersionSupported(model.getSku(), model.versionSoft);
    }

    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        return () -> {
            // The percentage is mapped by NumUtil.percentToRange with bounds 254 and 20 before the
            // controller encodes it.
            int brightness = NumUtil.percentToRange(254, 20, model.brightness);
            BrightnessController controller = new BrightnessController(brightness);
            return controller.getValue();
        };
    }

    @Override
    public String[] getCmdNames() {
        return Sku.defaultOrder;
    }

    @Override
    public boolean matchByModel() {
        return true;
    }
}
