/*
 * Turns a scene's brightness choice into an Iot write message. The message is built in getIotCmd,
 * so the current topic and the millisecond timestamp used as transaction string are read when it
 * is called, not when the command is created.
 */
package com.lanronia.bulblightv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.bulblightv1.iot.CmdBrightness;

public class IotBrightnessCmdBuilderV1 extends AbsIotCmdBuilderV1<BrightnessModel> {
    @Override
    public ICmd createCmd(final BrightnessModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                CmdBrightness temp = new CmdBrightness(model.brightness);
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), temp);
            }
        };
    }
}
