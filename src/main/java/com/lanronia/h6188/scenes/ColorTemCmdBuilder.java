/*
 * Builds the IoT color-temperature command. model.colorTemp goes into CmdColorTem without any
 * scaling, and getIotCmd serializes it into a write message for the current topic.
 */
package com.lanronia.h6188.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.h6188.iot.CmdColorTem;
import com.lanronia.h6188.sku.Sku;

public class ColorTemCmdBuilder extends CmdBuilder<ColorTempModel> {

    @Override
    public String[] getCmdNames() {
        return Sku.SKUS;
    }

    @Override
    public ICmd createCmd(ColorTempModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                CmdColorTem cmdColorTem = new CmdColorTem(model.colorTemp);
                // Each call stamps a new millisecond transaction id, so repeated calls do not
                // share one id.
                return Write.getWriteMsg("" + System.currentTimeMillis(), Iot.INSTANCE.getCurrentTopic(), cmdColorTem);
            }
        };
    }
}
