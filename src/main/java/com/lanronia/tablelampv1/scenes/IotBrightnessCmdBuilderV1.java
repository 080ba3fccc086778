/*
 * Builds the cloud brightness scene command. getIotCmd rescales the model's brightness by the
 * device's range, as the Bluetooth builder does, wraps it in CmdBrightness and serializes it for
 * the current topic.
 */
package com.lanronia.tablelampv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.tablelampv1.iot.CmdBrightness;
import com.lanronia.tablelampv1.pact.Support;

public class IotBrightnessCmdBuilderV1 extends AbsIotCmdBuilderV1<BrightnessModel> {
    @Override
    public ICmd createCmd(BrightnessModel cmdModel) {

        return new BaseCmd() {

            @Override
            public String getIotCmd() {
                int[] range = Support.getBrightnessRange(cmdModel.goodsType);
                int b = cmdModel.brightness;
                if (range[2] == 1) {
                    b = NumUtil.mapToRange(range[1], range[0], b);
                }
                CmdBrightness cmdBrightness = new CmdBrightness(b);
                // The current time in milliseconds, as text, is the message's first argument, so
                // each call produces a fresh value.
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdBrightness);
            }
        };
    }
}
