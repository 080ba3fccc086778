/*
 * Builds the BLE command that sets the whole strip to one colour. A sub-mode carrying the colour
 * goes into a Mode, and the ModeController built from that Mode yields the value sent.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.ModeController;
import com.lanronia.dreamcolorlightv2.ble.SubModeColor;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;
import com.lanronia.dreamcolorlightv2.pact.Support;

public class BleColorCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorModel> {
    @Override
    public IBleCmd createCmd(ColorModel colorModel) {
        return () -> {
            ISubMode iSubMode;
            // Devices that pass the scene check for their soft version get the V2 colour sub-mode,
            // and all others get the older one; deviceModel must be non-null here because its
            // versionSoft is read.
            if (Support.isSupportedScene(colorModel.sku, colorModel.goodsType, colorModel.pactType, colorModel.pactCode, colorModel.deviceModel.versionSoft))
                iSubMode = SubModeColorV2.ofUniformColor(colorModel.color);
            else
                iSubMode = SubModeColor.ofUniformColor(colorModel.color);
            AbsMode mode =
                    new Mode();
            // The sub-mode is set on the mode before the controller is built from it, so the value
            // the controller returns carries this colour.
            mode.subMode = iSubMode;
            ModeController absCommand = new ModeController(mode);
            return absCommand.getValue();
        };
    }
}
