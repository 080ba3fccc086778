/*
 * Builds the BLE scene command for color temperature. It follows the same path as the color
 * builder, but passes the model's colorTemp value into the single-color sub-modes.
 */
package com.lanronia.dreamcolorlightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.SubModeColor;
import com.lanronia.dreamcolorlightv1.ble.SubModeColorV2;
import com.lanronia.dreamcolorlightv1.pact.Support;

public class BleColorTemCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorTempModel> {
    @Override
    public IBleCmd createCmd(ColorTempModel o) {
        return () -> {
            ISubMode subMode;
            // Supported devices use SubModeColorV2 and all others use SubModeColor. In both cases
            // colorTemp is treated as a color value.
            boolean isSupport= Support.isSceneControlSupported(o.sku,o.goodsType,o.pactType,o.pactCode);
            if(isSupport)
            {
                subMode=SubModeColorV2.ofSingleColorV2(o.colorTemp);
            }else
            {
                subMode = SubModeColor.ofSingleColor(o.colorTemp);
            }
            AbsMode absMode = new Mode();
            absMode.subMode = subMode;
            return new ModeController(absMode).getValue();
        };
    }

}
