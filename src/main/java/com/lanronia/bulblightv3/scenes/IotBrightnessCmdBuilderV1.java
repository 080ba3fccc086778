/*
 * Builds the IoT scene message that sets brightness, wrapping a CmdBrightness in a write message
 * for the current IoT topic.
 */
package com.lanronia.bulblightv3.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.bulblightv3.iot.CmdBrightness;
import com.lanronia.bulblightv3.pact.Support;

public class IotBrightnessCmdBuilderV1 extends AbsIotCmdBuilderV1<BrightnessModel> {
    @Override
    public ICmd createCmd(BrightnessModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                // Computed on each call: the transaction id comes from the current millisecond and
                // the topic from Iot at that moment, so two calls can give different messages.
                // With range {1, 100, 0}, brightness 80 stays 80.
                int[] range = Support.getBrightnessRange(model.goodsType);
                final int bri = range[2] == 1 ? NumUtil.mapToRange(range[1], range[0], model.brightness) : model.brightness;
                CmdBrightness cmdBrightness = new CmdBrightness(bri);
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdBrightness);
            }
        };
    }
}
