/*
 * IoT scene builder for colors. It wraps the same mode value the BLE color builder produces in a
 * `CmdPt` under the "mode" key, then writes it to the current IoT topic.
 */
package com.lanronia.pact_tvlightv4.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.pact_tvlightv4.ble.Mode;
import com.lanronia.pact_tvlightv4.ble.ModeController;
import com.lanronia.pact_tvlightv4.ble.SubModeColor;
import com.lanronia.pact_tvlightv4.iot.CmdPt;

public class IotColorCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorModel>{

    @Override
    public ICmd createCmd(ColorModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                // The mode value is rebuilt on every call, and the timestamp transaction id is
                // taken fresh each time.
                SubModeColor subModeColor = SubModeColor.fromColor(model.color);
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
