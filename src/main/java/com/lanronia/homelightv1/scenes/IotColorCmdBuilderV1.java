/*
 * Builds an IoT color message for a scene from the model color, wrapped as a CmdColor.
 */
package com.lanronia.homelightv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.homelightv1.iot.CmdColor;

public class IotColorCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorModel> {
    @Override
    public ICmd createCmd(ColorModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                CmdColor cmd=new CmdColor(model.color);
                return Write.getWriteMsg(System.currentTimeMillis()+"",Iot.INSTANCE.getCurrentTopic(),cmd);

            }
        };
    }

}
