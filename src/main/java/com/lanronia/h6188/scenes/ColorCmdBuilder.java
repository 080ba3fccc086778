/*
 * Builds the IoT color command from the model's RGB components. It packs them into one ARGB int
 * for CmdColor and serializes that into a write message for the current topic.
 */
package com.lanronia.h6188.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.h6188.iot.CmdColor;
import com.lanronia.h6188.sku.Sku;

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
                // rgbColors must hold at least three entries, read as red, green and blue. A
                // shorter array throws ArrayIndexOutOfBoundsException and a null one throws
                // NullPointerException.
                int[] rgbs = model.rgbColors;
                int color = UtilColor.rgbToArgb(rgbs[0],rgbs[1],rgbs[2]);
                CmdColor cmdColor = new CmdColor(color);
                return Write.getWriteMsg("" + System.currentTimeMillis(), Iot.INSTANCE.getCurrentTopic(), cmdColor);
            }
        };
    }
}
