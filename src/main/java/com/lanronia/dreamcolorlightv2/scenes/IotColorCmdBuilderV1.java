/*
 * Builds the IoT command that sets one colour. On each getIotCmd call it makes a colour CmdColorWc
 * from the model's color and wraps it in a write message for the current topic, using a
 * transaction id taken from the current time.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.dreamcolorlightv2.iot.CmdColorWc;

public class IotColorCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorModel> {
    @Override
    public  ICmd createCmd(ColorModel colorModel) {
        return new BaseCmd()  {
            @Override
            public   String getIotCmd(){
                CmdColorWc cmdColorWc = CmdColorWc.makeCmdColorWc4Color(colorModel.color);
                return Write.getWriteMsg("" + System.currentTimeMillis(), Iot.INSTANCE.getCurrentTopic(), cmdColorWc);
            }
        };
    }
}
