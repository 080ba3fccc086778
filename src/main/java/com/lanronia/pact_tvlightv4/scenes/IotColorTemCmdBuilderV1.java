/*
 * IoT scene builder for color temperature. It sends the mode value built from
 * `SubModeColor.fromCode` of `model.brightness`, wrapped in a `CmdPt` under "mode".
 */
package com.lanronia.pact_tvlightv4.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.pact_tvlightv4.ble.Mode;
import com.lanronia.pact_tvlightv4.ble.ModeController;
import com.lanronia.pact_tvlightv4.ble.SubModeColor;
import com.lanronia.pact_tvlightv4.iot.CmdPt;

public class IotColorTemCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorTempModel>{

    @Override
    public ICmd createCmd(ColorTempModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                // Same mode construction as the BLE color-temperature builder, so both transports
                // send matching values.
                SubModeColor subModeColor = SubModeColor.fromCode(model.brightness);
                AbsMode mode = new Mode();
                mode.subMode=subModeColor;
                AbsController controller = new ModeController(mode);
                CmdPt cmdPt = new CmdPt("mode",controller.getValue());
                return Write.getWriteMsg(System.currentTimeMillis()+"", Iot.INSTANCE.getCurrentTopic(),
                        cmdPt);
            }
        };
    }
}
