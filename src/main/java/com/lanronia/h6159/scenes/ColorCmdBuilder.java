/*
 * Builds the IoT solid-color command for the SKUs in Sku.skus. getIotCmd picks a command class by
 * device capability and wraps it in a write message each time it is called.
 */
package com.lanronia.h6159.scenes;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.h6159.iot.CmdColor;
import com.lanronia.h6159.iot.CmdColorWc;
import com.lanronia.h6159.sku.Sku;

public class ColorCmdBuilder extends CmdBuilder<ColorModel> {
    @Override
    public String[] getCmdNames() {
        return Sku.skus;
    }

    @Override
    public ICmd createCmd(ColorModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                AbsCmd cmdColor;
                if (OldRgbBkUtil.isBkSupported(model.sku, model.pactType, model.pactCode)){
                    // Bk-capable devices pass model.color through CmdColorWc and never read
                    // the RGB array.
                    cmdColor = CmdColorWc.makeCmdColorWc4Color(model.color);
                }else {
                    // Every non-Bk device reads rgbColors[0], [1] and [2] as red, green and blue,
                    // so the array must hold at least three entries. model.color is ignored on
                    // this path.
                    int color = UtilColor.rgbToArgb(model.rgbColors[0], model.rgbColors[1], model.rgbColors[2]);
                    cmdColor = new CmdColor(color);
                }
                // The current time in milliseconds and the topic are read at call time, so calling
                // getIotCmd twice gives two different messages.
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdColor);
            }
        };
    }
}
