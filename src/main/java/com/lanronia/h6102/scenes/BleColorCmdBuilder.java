/*
 * Builds the BLE scene command that sets a single colour on the SKUs in Sku.SKUS, for devices
 * whose firmware fails the OldDreamColorUtil main-SKU version check. matches filters devices, and
 * createCmd returns a deferred command that wraps the colour in a colour sub-mode of a Mode and
 * lets ModeController produce the bytes.
 */
package com.lanronia.h6102.scenes;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6102.ble.BleComm;
import com.lanronia.h6102.ble.Mode;
import com.lanronia.h6102.ble.ModeController;
import com.lanronia.h6102.ble.SubModeColor;
import com.lanronia.h6102.sku.Sku;

import java.util.UUID;

public class BleColorCmdBuilder extends BleCmdBuilder<ColorModel> {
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
    public IBleCmd createCmd(ColorModel model) {
        return () -> {
            // This is built at invocation time, so the model's current colour is used. The mode
            // needs its subMode set before ModeController reads it.
            SubModeColor subModeColor = SubModeColor.of(model.color);
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            ModeController controller = new ModeController(mode);
            return controller.getValue();
        };
    }
}
