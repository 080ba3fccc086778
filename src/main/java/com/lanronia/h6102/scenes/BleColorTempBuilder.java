/*
 * Builds the BLE scene command that sets colour temperature on the SKUs in Sku.SKUS, for devices
 * whose firmware fails the OldDreamColorUtil main-SKU version check. matches filters devices, and
 * createCmd returns a deferred command built through Mode and ModeController.
 */
package com.lanronia.h6102.scenes;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6102.ble.BleComm;
import com.lanronia.h6102.ble.Mode;
import com.lanronia.h6102.ble.ModeController;
import com.lanronia.h6102.ble.SubModeColor;
import com.lanronia.h6102.sku.Sku;

import java.util.UUID;

public class BleColorTempBuilder extends BleCmdBuilder<ColorTempModel> {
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
    public IBleCmd createCmd(ColorTempModel model) {
        return () -> {
            // The colour temperature goes through the same SubModeColor.of factory as a plain
            // colour, so both commands travel as a colour sub-mode of Mode. The value is read from
            // the model only when the command runs.
            SubModeColor subModeTmp = SubModeColor.of(model.colorTemp);
            AbsMode mode = new Mode();
            mode.subMode = subModeTmp;
            ModeController controller = new ModeController(mode);
            return controller.getValue();
        };
    }
}
