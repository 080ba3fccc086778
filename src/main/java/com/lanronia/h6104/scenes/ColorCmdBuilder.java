/*
 * Builds IoT color commands for the SKUs in Sku.skus by packing a scene's RGB components into one
 * int for CmdColor.
 */
package com.lanronia.h6104.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.h6104.iot.CmdColor;
import com.lanronia.h6104.sku.Sku;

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
                // rgbColors must hold at least three entries, which are read in the order 0, 1, 2.
                // Each getIotCmd call rebuilds the message with a new timestamp and whatever topic
                // is current at that moment.
                int arg = UtilColor.rgbToArgb(model.rgbColors[0], model.rgbColors[1], model.rgbColors[2]);
                CmdColor colorCmd = new CmdColor(arg);
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), colorCmd);
            }
        };
    }
}
