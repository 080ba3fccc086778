/*
 * Builds the IoT scene command that sets brightness. getIotCmd scales model.brightness, wraps it
 * in CmdBrightness and serializes it with Write.getWriteMsg for the current topic.
 */
package com.lanronia.h6182.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6182.iot.CmdBrightness;
import com.lanronia.h6182.sku.Sku;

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
                // The scaling matches BleBrightnessBuilder and RhythmBrightnessUI, so the BLE, IoT
                // and rhythm paths send the same level for the same slider value.
                int percent = NumUtil.scale(254, 20, model.brightness);
                CmdBrightness cmdBrightness = new CmdBrightness(percent);
                // The transaction id is the current time in milliseconds, and the topic is read
                // from Iot.INSTANCE on each call, so every call yields a new message.
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdBrightness);
            }
        };
    }
}
