/*
 * Builds IoT brightness commands for the SKUs in Sku.skus by wrapping a CmdBrightness in a write
 * message for the current IoT topic.
 */
package com.lanronia.h6104.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6104.iot.CmdBrightness;
import com.lanronia.h6104.sku.Sku;

public class BrightnessCmdBuilder extends CmdBuilder<BrightnessModel> {

    @Override
    public String[] getCmdNames() {
        return Sku.skus;
    }

    @Override
    public ICmd createCmd(BrightnessModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                // This is computed on every getIotCmd call. The percentage gets the same
                // percentToRange scaling as BleBrightnessBuilder, and the current time in
                // milliseconds fills the transaction id slot that SwitchCmdBuilder also uses.
                int value = NumUtil.percentToRange(254, 20, model.brightness);
                CmdBrightness brightness = new CmdBrightness(value);
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), brightness);
            }
        };
    }
}
