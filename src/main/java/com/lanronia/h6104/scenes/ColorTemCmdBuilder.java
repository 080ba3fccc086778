/*
 * Builds IoT commands for a scene's color temperature for the SKUs in Sku.skus, wrapping the value
 * in a CmdColor write message.
 */
package com.lanronia.h6104.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.h6104.iot.CmdColor;
import com.lanronia.h6104.sku.Sku;

public class ColorTemCmdBuilder extends CmdBuilder<ColorTempModel> {

    @Override
    public String[] getCmdNames() {
        return Sku.skus;
    }

    @Override
    public ICmd createCmd(ColorTempModel model) {

        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                // model.colorTemp is handed straight to CmdColor. The message, its timestamp id
                // and its topic are produced anew on every getIotCmd call.
                CmdColor colorCmd = new CmdColor(model.colorTemp);
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), colorCmd);
            }
        };
    }
}
