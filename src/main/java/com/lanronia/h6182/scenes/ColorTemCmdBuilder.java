/*
 * Builds the IoT scene command that sets color temperature. getIotCmd wraps model.colorTemp in
 * CmdColorTem and serializes it with Write.getWriteMsg for the current topic.
 */
package com.lanronia.h6182.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.h6182.iot.CmdColorTem;
import com.lanronia.h6182.sku.Sku;

/**
 * des: 设置色温
 */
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
                // colorTemp is passed through unchanged here, whereas the BLE path sends it
                // through SubModeColor.ofDualColor first.
                CmdColorTem cmdCtm = new CmdColorTem(model.colorTemp);
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdCtm);
            }
        };
    }
}
