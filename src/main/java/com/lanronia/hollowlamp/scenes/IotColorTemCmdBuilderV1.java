/*
 * Builds an IoT scene command for color temperature, passing the model's brightness field to
 * CmdColorWc.makeCmdColorWc4Kelvin.
 */
package com.lanronia.hollowlamp.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.hollowlamp.iot.CmdColorWc;

public class IotColorTemCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorTempModel> {

    @Override
    public ICmd createCmd(ColorTempModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                CmdColorWc cmdBrightness = CmdColorWc.makeCmdColorWc4Kelvin(model.brightness);
                // Each call stamps a new millisecond transaction id and reads the current topic,
                // so the message reflects the moment it is requested.
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdBrightness);
            }
        };
    }
}
