/*
 * Builds the BLE color command for scene actions. createCmd first records the chosen color in
 * shared preferences, then returns a lazy IBleCmd. That command wraps a color sub-mode in a Mode
 * and encodes it through ModeController. Device matching and the UUID getters follow the same
 * rules as the brightness builder.
 */
package com.lanronia.h6160.scenes;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6160.ble.BleComm;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.ModeController;
import com.lanronia.h6160.ble.SubModeColor;
import com.lanronia.h6160.ble.SubModeColor4Bk;
import com.lanronia.h6160.sku.Sku;
import com.solritor.base2app.infra.SharedPreManager;

import java.util.UUID;

public class BleColorCmdBuilder extends BleCmdBuilder<ColorModel> {
    @Override
    public boolean matches(DeviceModel model) {
        String name = model.getKey();
        if(isSupportedName(name)){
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
    public IBleCmd createCmd(ColorModel model) {
        // The color is saved as soon as createCmd is called, even if the returned command never
        // runs. The key joins sku and device with no separator, and a later call for the same pair
        // overwrites the value.
        SharedPreManager.getInstance().saveInt("last_color_" + model.sku + model.device, model.color);
        return () -> {
            ISubMode subMode;
            boolean isOldBk = OldRgbBkUtil.isBkSupported(model.sku, model.pactType, model.pactCode);
            if (isOldBk) {
                // Old Bk devices get their sub-mode from SubModeColor4Bk.ofColor instead of a
                // SubModeColor.
                subMode = SubModeColor4Bk.ofColor(model.color);
            } else {
                SubModeColor subModeColor = new SubModeColor();
                // The second color is cleared to 0 before the main color is set, so only
                // model.color is carried.
                subModeColor.setSecondColor(0);
                subModeColor.setColor(model.color);
                subMode = subModeColor;
            }
            AbsMode mode = new Mode();
            // The Mode only carries the sub-mode; ModeController turns it into the value that is
            // sent.
            mode.subMode = subMode;
            return new ModeController(mode).getValue();
        };
    }

    @Override
    public boolean matchByModel() {
        return true;
    }
}
