/*
 * Builds the IoT color-temperature command for the SKUs in Sku.skus. getIotCmd builds the command
 * each time it is called, choosing the command class by device capability.
 */
package com.lanronia.h6159.scenes;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.h6159.iot.CmdColor;
import com.lanronia.h6159.iot.CmdColorWc;
import com.lanronia.h6159.sku.Sku;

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
                AbsCmd cmdColor;
                if (OldRgbBkUtil.isBkSupported(model.sku, model.pactType, model.pactCode)){
                    // On this path the Bk-capable kelvin command is built from model.brightness.
                    // model.colorTemp is not read.
                    cmdColor = CmdColorWc.makeCmdColorWc4Kelvin(model.brightness);
                }else {
                    // Other devices send model.colorTemp through the same CmdColor class used for
                    // solid colors.
                    cmdColor = new CmdColor(model.colorTemp);
                }
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdColor);
            }
        };
    }
}
