/*
 * Builds the cloud color scene command. Each getIotCmd call turns the model's color into a
 * CmdColorWc and wraps it in a write message for the current topic, keyed by the current time.
 */
package com.lanronia.tablelampv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.tablelampv1.iot.CmdColorWc;

public class IotColorCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorModel> {
    @Override
    public ICmd createCmd(ColorModel cmdModel) {

        return new BaseCmd() {

            @Override
            public String getIotCmd() {
                CmdColorWc cmdColorWc = CmdColorWc.makeCmdColorWc4Color(cmdModel.color);
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdColorWc);
            }
        };
    }
}
