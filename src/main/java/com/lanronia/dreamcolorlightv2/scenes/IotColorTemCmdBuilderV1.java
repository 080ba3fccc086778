/*
 * Builds the IoT colour-temperature command as a kelvin CmdColorWc. Each getIotCmd call writes a
 * fresh message to the current topic under a transaction id taken from the current time.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.dreamcolorlightv2.iot.CmdColorWc;

public class IotColorTemCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorTempModel> {
    @Override
    public  ICmd createCmd(ColorTempModel colorTempModel) {
        return new BaseCmd()  {
            @Override
            public   String getIotCmd(){
                // The kelvin is in brightness; colorTemp holds the bar's colour, which the BLE path sends.
                CmdColorWc cmdColorWc = CmdColorWc.makeCmdColorWc4Kelvin(colorTempModel.brightness);
                // Unlike the colour builder, this message never reads colorTemp, so changing that
                // field alone has no effect on the IoT path.
                return Write.getWriteMsg("" + System.currentTimeMillis(), Iot.INSTANCE.getCurrentTopic(), cmdColorWc);
            }
        };
    }
}
