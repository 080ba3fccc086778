/*
 * Builds the IoT write message for a scene color. It encodes the same mode bytes the BLE path
 * uses, wraps them in a CmdBulb and adds the current topic through Write.
 */
package com.lanronia.pact_tvlightv2.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.pact_tvlightv2.ble.Mode;
import com.lanronia.pact_tvlightv2.ble.ModeController;
import com.lanronia.pact_tvlightv2.ble.SubModeColor;
import com.lanronia.pact_tvlightv2.iot.CmdBulb;

import java.util.Arrays;

public class IotColorCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorModel> {
    @Override
    public ICmd createCmd(final ColorModel model) {
        return new BaseCmd() {

            @Override
            public String getIotCmd() {
                int color = model.color;
                // Built by hand instead of with newWithColor so that every segment flag can be set
                // before encoding; the array length comes from SubModeColor.
                SubModeColor subModeColor = new SubModeColor();
                subModeColor.color = color;
                Arrays.fill(subModeColor.segments, true);
                AbsMode mode = new Mode();
                mode.subMode = subModeColor;
                AbsController controller = new ModeController(mode);
                CmdBulb iotCmd = new CmdBulb(controller.getValue());
                // The current milliseconds become the transaction id, fresh on each call.
                return Write.getWriteMsg("" + System.currentTimeMillis(), Iot.INSTANCE.getCurrentTopic(), iotCmd);
            }
        };
    }
}
