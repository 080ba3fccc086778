/*
 * Builds an IoT write message that sets one solid color from the scene's color model, addressed to
 * the current topic with the build time in milliseconds as its transaction id.
 */
package com.lanronia.straightfloorlamp.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.straightfloorlamp.iot.CmdColorWc;

public class IotColorCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorModel> {

    @Override
    public ICmd createCmd(ColorModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                CmdColorWc cmdColorWc = CmdColorWc.makeCmdColorWc4Color(model.color);
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(),cmdColorWc);
            }
        };
    }
}
