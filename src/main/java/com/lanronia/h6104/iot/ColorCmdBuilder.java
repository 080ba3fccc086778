/*
 * Scene command builder for colour models, registered under every name in Sku.skus. Each command
 * it creates turns the model's RGB values into an IoT colour write message.
 */
package com.lanronia.h6104.iot;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.h6104.sku.Sku;

public class ColorCmdBuilder extends CmdBuilder<ColorModel> {

    @Override
    public String[] getCmdNames() {
        return Sku.skus;
    }

    @Override
    public ICmd createCmd(final ColorModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                // Built on every getIotCmd call, so the timestamp id and the current topic are
                // read at that moment rather than when createCmd runs. model.rgbColors needs at
                // least three entries.
                int color = UtilColor.rgbToArgb(model.rgbColors[0], model.rgbColors[1], model.rgbColors[2]);
                CmdColor cmd = new CmdColor(color);
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmd);
            }
        };
    }
}
