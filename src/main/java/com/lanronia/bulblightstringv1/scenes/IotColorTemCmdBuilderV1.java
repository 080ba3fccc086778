/*
 * Builds the cloud scene command for a color temperature the same way the color builder does,
 * except that model.colorTemp is stored as the SubModeColor's rgb value; the ModeController bytes
 * are wrapped in CmdBulb and written to the current IoT topic.
 */
package com.lanronia.bulblightstringv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.bulblightstringv1.ble.Mode;
import com.lanronia.bulblightstringv1.ble.ModeController;
import com.lanronia.bulblightstringv1.ble.SubModeColor;
import com.lanronia.bulblightstringv1.iot.CmdBulb;

import java.util.Arrays;

public class IotColorTemCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorTempModel> {
    @Override
    public ICmd createCmd(ColorTempModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                SubModeColor color = new SubModeColor();
                // colorTemp is assigned straight to rgb, with no conversion in this code.
                color.rgb = model.colorTemp;
                // All ctlLight flags are set to true before encoding, as the color builder also
                // does.
                Arrays.fill(color.ctlLight, true);
                AbsMode mode = new Mode();
                mode.subMode = color;
                AbsController controller = new ModeController(mode);
                CmdBulb bulb = new CmdBulb(controller.getValue());
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), bulb);
            }
        };
    }
}
