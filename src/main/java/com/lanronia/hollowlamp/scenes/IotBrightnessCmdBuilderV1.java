/*
 * Builds an IoT scene command that writes the model brightness as a CmdBrightness message to the
 * current topic.
 */
package com.lanronia.hollowlamp.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.hollowlamp.iot.CmdBrightness;

public class IotBrightnessCmdBuilderV1 extends AbsIotCmdBuilderV1<BrightnessModel> {

    @Override
    public ICmd createCmd(BrightnessModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                CmdBrightness cmdBrightness = new CmdBrightness(model.brightness);
                // A new transaction id from the current millisecond time, and the topic of that
                // moment, are read on every call, so two calls can yield different messages.
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdBrightness);
            }
        };
    }
}
