/*
 * Builds the cloud scene command for brightness: each getIotCmd call wraps model.brightness in
 * CmdBrightness and formats a write message for the current IoT topic.
 */
package com.lanronia.bulblightstringv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.bulblightstringv1.iot.CmdBrightness;

public class IotBrightnessCmdBuilderV1 extends AbsIotCmdBuilderV1<BrightnessModel> {
    @Override
    public ICmd createCmd(BrightnessModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                CmdBrightness brightness = new CmdBrightness(model.brightness);
                // The current time in milliseconds, as a string, fills the transaction id argument
                // and is taken again on each call.
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), brightness);
            }
        };
    }
}
