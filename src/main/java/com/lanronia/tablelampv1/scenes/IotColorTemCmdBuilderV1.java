/*
 * Builds the cloud color temperature scene command. Each getIotCmd call passes the model's
 * brightness field to makeCmdColorWc4Kelvin and wraps the result in a write message for the
 * current topic, keyed by the current time.
 */
package com.lanronia.tablelampv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.tablelampv1.iot.CmdColorWc;

public class IotColorTemCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorTempModel> {
    @Override
    public ICmd createCmd(ColorTempModel cmdModel) {

        return new BaseCmd() {

            @Override
            public String getIotCmd() {
                CmdColorWc cmdColorWc = CmdColorWc.makeCmdColorWc4Kelvin(cmdModel.brightness);
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdColorWc);
            }
        };
    }
}
