/*
 * IoT counterpart of the BLE brightness builder: it applies the same optional rescale from
 * Support's protocol codes, then wraps a CmdBrightness in a write message for the current IoT
 * topic.
 */
package com.lanronia.straightfloorlamp.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.straightfloorlamp.iot.CmdBrightness;
import com.lanronia.straightfloorlamp.pact.Support;

public class IotBrightnessCmdBuilderV1 extends AbsIotCmdBuilderV1<BrightnessModel> {

    @Override
    public ICmd createCmd(BrightnessModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                int[] codes = Support.getPactCodes();
                int brightness = model.brightness;
                if (codes[2] == 1) {
                    brightness = NumUtil.scaleToRange(codes[1], codes[0], brightness);
                }
                CmdBrightness controller = new CmdBrightness(brightness);
                // The transaction id is the current time in milliseconds as text, so two commands
                // built in the same millisecond share an id.
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), controller);
            }
        };
    }
}
