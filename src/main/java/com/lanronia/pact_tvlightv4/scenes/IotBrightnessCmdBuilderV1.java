/*
 * IoT scene builder that sends brightness as a `CmdBrightness` scaled onto the device range.
 */
package com.lanronia.pact_tvlightv4.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.pact_tvlightv4.iot.CmdBrightness;
import com.lanronia.pact_tvlightv4.pact.Support;

public class IotBrightnessCmdBuilderV1 extends AbsIotCmdBuilderV1<BrightnessModel>{

    @Override
    public ICmd createCmd(BrightnessModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                // Computed at request time, so the current topic and timestamp are read when the
                // command is sent. The range is passed maximum first.
                int[] range = Support.getBrightnessRange(model.goodsType);
                int value =NumUtil.percentToValue(range[1],range[0],model.brightness);
                CmdBrightness cmdBrightness = new CmdBrightness(value);
                // The current time in milliseconds, as text, serves as the transaction id.
                return Write.getWriteMsg(System.currentTimeMillis()+"", Iot.INSTANCE.getCurrentTopic(),
                        cmdBrightness);
            }
        };
    }
}
