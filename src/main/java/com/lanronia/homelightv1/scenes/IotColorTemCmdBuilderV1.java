/*
 * Builds an IoT color-temperature message from the model's colorTemp, wrapped as a CmdColorTem.
 */
package com.lanronia.homelightv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.homelightv1.iot.CmdColorTem;

public class IotColorTemCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorTempModel> {
    @Override
    public ICmd createCmd(ColorTempModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                CmdColorTem cmd=new CmdColorTem(model.colorTemp);
                return Write.getWriteMsg(System.currentTimeMillis()+"",Iot.INSTANCE.getCurrentTopic(),cmd);
            }
        };
    }

}
