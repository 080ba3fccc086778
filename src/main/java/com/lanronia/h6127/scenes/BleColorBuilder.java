/*
 * Turns a scene's color into a mode command for this light. When the returned command runs, the
 * color is wrapped in a SubModeColor, placed in a Mode and encoded by ModeController. Matching
 * accepts only supported device keys whose SKU and software version OldDreamColorUtil does not
 * support. Command names come from Sku.defaultOrder.
 */
package com.lanronia.h6127.scenes;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6127.ble.BleComm;
import com.lanronia.h6127.ble.Mode;
import com.lanronia.h6127.ble.ModeController;
import com.lanronia.h6127.ble.SubModeColor;
import com.lanronia.h6127.sku.Sku;

import java.util.UUID;

public class BleColorBuilder extends BleCmdBuilder<ColorModel> {
    @Override
    public UUID getServiceUuid(String address) {
        return BleComm.CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getCharacteristicUuid(String address) {
        return BleComm.SERVICE_UUID;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.defaultOrder;
    }

    @Override
    public boolean matches(DeviceModel model) {
        if (!isSupportedName(model.getKey())) return false;
        return !OldDreamColorUtil.isMainSkuVersionSupported(model.getSku(), model.versionSoft);
    }

    @Override
    public IBleCmd createCmd(ColorModel model) {
        return () -> {
            // Built inside the lambda, so model.color is read when the command runs, not when it
            // is created.
            SubModeColor colorMode = SubModeColor.fromColor(model.color);
            AbsMode mode = new Mode();
            mode.subMode = colorMode;
            return new ModeController(mode).getValue();
        };
    }

    @Override
    public boolean matchByModel() {
        return true;
    }
}
