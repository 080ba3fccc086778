/*
 * Builds the BLE color-temperature command for scene actions. When run, the returned IBleCmd picks
 * a sub-mode, places it in a Mode and encodes it with ModeController. Device matching and UUIDs
 * follow the other BLE builders in this package.
 */
package com.lanronia.h6160.scenes;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6160.ble.BleComm;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.ModeController;
import com.lanronia.h6160.ble.SubModeColor;
import com.lanronia.h6160.ble.SubModeColor4Bk;
import com.lanronia.h6160.sku.Sku;

import java.util.UUID;

public class BleColorTempBuilder extends BleCmdBuilder<ColorTempModel> {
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
    public IBleCmd createCmd(ColorTempModel model) {
        return () -> {
            ISubMode subMode;
            boolean isOldBk = OldRgbBkUtil.isBkSupported(model.sku, model.pactType, model.pactCode);
            if (isOldBk) {
                // Old Bk devices build their sub-mode from model.brightness through
                // SubModeColor4Bk.fromCode, and model.colorTemp is not read on this path.
                subMode = SubModeColor4Bk.fromCode(model.brightness);
            } else {
                SubModeColor subModeColor = new SubModeColor();
                // Other devices carry the temperature in the second-color slot. The flag switches
                // to that slot, the main color is set to -1, and model.colorTemp goes into the
                // second color.
                subModeColor.setUseSecondColor(true);
                subModeColor.setColor(-1);
                subModeColor.setSecondColor(model.colorTemp);
                subMode = subModeColor;
            }
            AbsMode mode = new Mode();
            mode.subMode = subMode;

            return new ModeController(mode).getValue();
        };
    }

    @Override
    public boolean matchByModel() {
        return true;
    }
}
