/*
 * Turns a color scene action into a V1 IoT write message for the H6086 and H6089 SKUs by copying
 * the model's RGB values into a CmdColor sent on the current IoT topic.
 */
package com.lanronia.h608689.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.h608689.iot.CmdColor;

public class ColorCmdBuilder extends CmdBuilder<ColorModel> {

    private final String[] skus = new String[]{"H6086", "H6089"};

    @Override
    public String[] getCmdNames() {
        return skus;
    }

    @Override
    public ICmd createCmd(ColorModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                CmdColor cmdColor = new CmdColor();
                // rgbColors must hold at least three entries in red, green, blue order; for
                // example {255, 128, 0} gives r=255, g=128, b=0, and a shorter array throws
                // ArrayIndexOutOfBoundsException.
                cmdColor.r = model.rgbColors[0];
                cmdColor.g = model.rgbColors[1];
                cmdColor.b = model.rgbColors[2];
                // The transaction id is the millisecond time at the moment of this call, so each
                // call gets a new one.
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdColor);
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V1;
            }
        };
    }
}
