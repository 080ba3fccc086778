/*
 * Builds the IoT scene command that sets a color. getIotCmd packs the model's RGB triple into one
 * int with UtilColor.rgbToArgb, wraps it in CmdColor and serializes it for the current topic with
 * a millisecond-timestamp transaction id.
 */
package com.lanronia.h6182.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.h6182.iot.CmdColor;
import com.lanronia.h6182.sku.Sku;

/**
 * des:设置颜色
 */
public class ColorCmdBuilder extends CmdBuilder<ColorModel> {
    @Override
    public String[] getCmdNames() {
        return Sku.SKUS;
    }

    @Override
    public ICmd createCmd(ColorModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                // rgbColors must hold at least three entries, read as red, green and blue at
                // indexes 0 to 2. A shorter array throws ArrayIndexOutOfBoundsException, and a
                // null one throws NullPointerException.
                int[] rgb = model.rgbColors;
                int color = UtilColor.rgbToArgb(rgb[0], rgb[1], rgb[2]);
                CmdColor cmdColor = new CmdColor(color);
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdColor);
            }
        };
    }
}
