/*
 * Builds the cloud scene command for a color by reusing the Bluetooth mode payload: the color goes
 * into a SubModeColor, which becomes a Mode's sub-mode, ModeController encodes it, and the bytes
 * are sent inside CmdBulb as a write message on the current IoT topic.
 */
package com.lanronia.bulblightstringv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.bulblightstringv1.ble.Mode;
import com.lanronia.bulblightstringv1.ble.ModeController;
import com.lanronia.bulblightstringv1.ble.SubModeColor;
import com.lanronia.bulblightstringv1.iot.CmdBulb;

import java.util.Arrays;

public class IotColorCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorModel> {
    @Override
    public ICmd createCmd(ColorModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                SubModeColor color = new SubModeColor();
                // The sub-mode is filled directly here instead of through makeSubModeColor, as the
                // Bluetooth builder does it.
                color.rgb = model.color;
                Arrays.fill(color.ctlLight, true);
                AbsMode mode = new Mode();
                mode.subMode = color;
                AbsController controller = new ModeController(mode);
                CmdBulb bulb = new CmdBulb(controller.getValue());
                // The timestamp string fills the transaction id argument.
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), bulb);
            }
        };
    }
}
