/*
 * Builds the BLE colour-temperature scene command the same way as the colour builder. It sends the
 * model's colorTemp value as a uniform colour through a Mode and a ModeController.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.ModeController;
import com.lanronia.dreamcolorlightv2.ble.SubModeColor;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;
import com.lanronia.dreamcolorlightv2.pact.Support;

public class BleColorTemCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorTempModel> {
    @Override
    public IBleCmd createCmd(ColorTempModel colorModel) {
        return () -> {
            ISubMode iSubMode;
            // The V2 or older colour sub-mode is chosen by the same soft-version scene check used
            // for plain colour. The IoT colour-temperature builder sends a kelvin command instead
            // of a colour.
            if (Support.isSupportedScene(colorModel.sku, colorModel.goodsType, colorModel.pactType, colorModel.pactCode, colorModel.deviceModel.versionSoft))
                iSubMode = SubModeColorV2.ofUniformColor(colorModel.colorTemp);
            else
                iSubMode = SubModeColor.ofUniformColor(colorModel.colorTemp);
            AbsMode mode =
                    new Mode();
            mode.subMode = iSubMode;
            ModeController absCommand = new ModeController(mode);
            return absCommand.getValue();
        };
    }
}
