/*
 * Builds a BLE mode packet that sets the lamp to one solid color taken from the scene's color
 * model.
 */
package com.lanronia.straightfloorlamp.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.straightfloorlamp.ble.Mode;
import com.lanronia.straightfloorlamp.ble.ModeController;
import com.lanronia.straightfloorlamp.ble.SubModeColor;

public class BleColorCmdBuilderV1 extends AbsBleCmdBuilderV1<ColorModel> {

    @Override
    public IBleCmd createCmd(ColorModel model) {
        return new IBleCmd() {
            @Override
            public byte[] getBleCmd() {
                // The model is read each time getBleCmd is called. Its color becomes a solid-color
                // sub mode, which is wrapped in a fresh Mode and serialized by ModeController.
                SubModeColor subModeColor = SubModeColor.solidColor(model.color);
                AbsMode mode = new Mode();
                mode.subMode = subModeColor;
                ModeController controller = new ModeController(mode);
                return controller.getValue();
            }
        };
    }
}
