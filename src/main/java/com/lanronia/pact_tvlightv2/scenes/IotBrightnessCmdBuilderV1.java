/*
 * Builds the IoT write message for a scene brightness. The value goes through Support's range
 * conversion into a CmdBrightness, which Write wraps with the current topic.
 */
package com.lanronia.pact_tvlightv2.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.pact_tvlightv2.iot.CmdBrightness;
import com.lanronia.pact_tvlightv2.pact.Support;

public class IotBrightnessCmdBuilderV1 extends AbsIotCmdBuilderV1<BrightnessModel> {
    @Override
    public ICmd createCmd(final BrightnessModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                int[] range = Support.getBrightnessRange(model.goodsType);
                int brightness = NumUtil.calculateProgress(range[1], range[0], model.brightness);
                CmdBrightness iotCmd = new CmdBrightness(brightness);
                // The current time in milliseconds serves as the transaction id, so each call gets
                // a new id.
                return Write.getWriteMsg("" + System.currentTimeMillis(), Iot.INSTANCE.getCurrentTopic(), iotCmd);
            }
        };
    }
}
