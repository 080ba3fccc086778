/*
 * Builds the IoT write message for a scene color temperature by encoding it as a color mode,
 * wrapping the bytes in a CmdBulb and adding the current topic.
 */
package com.lanronia.pact_tvlightv2.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.pact_tvlightv2.ble.Mode;
import com.lanronia.pact_tvlightv2.ble.ModeController;
import com.lanronia.pact_tvlightv2.ble.SubModeColor;
import com.lanronia.pact_tvlightv2.iot.CmdBulb;

import java.util.Arrays;

public class IotColorTemCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorTempModel> {
    @Override
    public ICmd createCmd(final ColorTempModel model) {
        return new BaseCmd() {

            @Override
            public String getIotCmd() {
                int colorTemp = model.colorTemp;
                SubModeColor subModeColor = new SubModeColor();
                // The temperature value is stored as the color, and unlike the BLE builder, this
                // one does not use the model's brightness.
                subModeColor.color = colorTemp;
                // Every segment flag is set to true before encoding.
                Arrays.fill(subModeColor.segments, true);
                AbsMode mode = new Mode();
                mode.subMode = subModeColor;
                AbsController controller = new ModeController(mode);
                CmdBulb iotCmd = new CmdBulb(controller.getValue());
                // Uses a new millisecond transaction id on each call.
                return Write.getWriteMsg("" + System.currentTimeMillis(), Iot.INSTANCE.getCurrentTopic(), iotCmd);
            }
        };
    }
}
