/*
 * Builds the BLE scene command that sets a single color. The color's sub-mode is wrapped in a
 * Mode, and the payload comes from a ModeController.
 */
package com.lanronia.dreamcolorlightv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.SubModeColor;
import com.lanronia.dreamcolorlightv1.ble.SubModeColorV2;
import com.lanronia.dreamcolorlightv1.pact.Support;

public class BleColorCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorModel> {
    @Override
    public IBleCmd createCmd(ColorModel o) {
        return () -> {
            ISubMode subMode;
            // The support result picks the sub-mode encoding: SubModeColorV2 for devices with
            // scene control support, and the older SubModeColor for all others.
            boolean isSupport= Support.isSceneControlSupported(o.sku,o.goodsType,o.pactType,o.pactCode);
            if(isSupport)
            {
                subMode=SubModeColorV2.ofSingleColorV2(o.color);
            }else
            {
                subMode = SubModeColor.ofSingleColor(o.color);
            }
            // Only the sub-mode is set on the new Mode, so the bytes from the controller depend
            // only on the selected color encoding.
            AbsMode absMode = new Mode();
            absMode.subMode = subMode;
            return new ModeController(absMode).getValue();
        };
    }

}
