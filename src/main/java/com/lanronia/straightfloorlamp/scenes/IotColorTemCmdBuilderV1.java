/*
 * Builds an IoT write message for a color-temperature scene, turning the model's value into a
 * kelvin color command and addressing it to the current topic.
 */
package com.lanronia.straightfloorlamp.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.straightfloorlamp.iot.CmdColorWc;

public class IotColorTemCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorTempModel> {
    @Override
    public ICmd createCmd(ColorTempModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                // The kelvin value comes from ColorTempModel's brightness field.
                CmdColorWc cmdColorWc = CmdColorWc.makeCmdColorWc4Kelvin(model.brightness);
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdColorWc);
            }
        };
    }
}
