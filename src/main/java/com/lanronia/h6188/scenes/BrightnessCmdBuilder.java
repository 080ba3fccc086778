/*
 * Builds the IoT brightness command. getIotCmd scales the model brightness with the same
 * NumUtil.scaleToRange call as the Bluetooth builder, wraps it in CmdBrightness and serializes it
 * into a write message for the current IoT topic.
 */
package com.lanronia.h6188.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6188.iot.CmdBrightness;
import com.lanronia.h6188.sku.Sku;

public class BrightnessCmdBuilder extends CmdBuilder<BrightnessModel> {

    @Override
    public String[] getCmdNames() {
        return Sku.SKUS;
    }
    @Override
    public ICmd createCmd(BrightnessModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                int brightness = NumUtil.scaleToRange(254, 20, model.brightness);
                CmdBrightness cmdBrightness = new CmdBrightness(brightness);
                // The transaction id is the current time in milliseconds as a string, so each call
                // yields a new id and a fresh topic lookup.
                return Write.getWriteMsg("" + System.currentTimeMillis(), Iot.INSTANCE.getCurrentTopic(), cmdBrightness);
            }
        };
    }
}
