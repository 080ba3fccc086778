/*
 * Turns a color temperature scene action into a V1 IoT write message for the H6086 and H6089 SKUs.
 * getIotCmd converts the temperature to RGB with UtilColor, puts it in a CmdColor, and pairs that
 * with the model's brightness in a CmdColorTem before writing it on the current IoT topic.
 */
package com.lanronia.h608689.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.h608689.iot.CmdColor;
import com.lanronia.h608689.iot.CmdColorTem;

public class ColorTemCmdBuilder extends CmdBuilder<ColorTempModel> {

    private final String[] skus = new String[]{"H6086", "H6089"};

    @Override
    public String[] getCmdNames() {
        return skus;
    }

    @Override
    public ICmd createCmd(ColorTempModel m) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                CmdColor cmdColor = new CmdColor();
                // The first three entries of the returned array are used as red, green and blue;
                // the temperature value itself is not sent.
                int[] rgb = UtilColor.toRgbInts(m.colorTemp);
                cmdColor.r = rgb[0];
                cmdColor.g = rgb[1];
                cmdColor.b = rgb[2];
                // Brightness travels in the same message as the derived color.
                CmdColorTem colorTem = new CmdColorTem(m.brightness, cmdColor);
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), colorTem);
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V1;
            }
        };
    }

}
