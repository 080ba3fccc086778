/*
 * Builds an IoT scene command that sends the model color through CmdColorWc.makeCmdColorWc4Color,
 * wrapped by Write.getWriteMsg.
 */
package com.lanronia.hollowlamp.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.hollowlamp.iot.CmdColorWc;

public class IotColorCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorModel> {

    @Override
    public ICmd createCmd(ColorModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                CmdColorWc cmdBrightness = CmdColorWc.makeCmdColorWc4Color(model.color);
                // The transaction id is the call time in milliseconds as a string, and the topic
                // is read from Iot.INSTANCE at this call, not at createCmd.
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdBrightness);
            }
        };
    }
}
