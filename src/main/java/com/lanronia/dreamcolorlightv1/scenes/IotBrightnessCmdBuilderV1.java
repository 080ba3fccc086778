/*
 * Builds the IoT scene command that sets brightness. It wraps a CmdBrightness in a write message
 * for the current IoT topic.
 */
package com.lanronia.dreamcolorlightv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.dreamcolorlightv1.iot.CmdBrightness;
import com.lanronia.dreamcolorlightv1.pact.Support;

public class IotBrightnessCmdBuilderV1 extends AbsIotCmdBuilderV1<BrightnessModel> {
    @Override
    public ICmd createCmd(BrightnessModel brightnessModel) {
        return new BaseCmd() {
            // Each call to getIotCmd builds a new message, with its own timestamp transaction id
            // and whatever topic is current at that moment.
            @Override
            public String getIotCmd() {
                int progress;
                boolean isSupport= Support.isSceneControlSupported(brightnessModel.sku,brightnessModel.goodsType,brightnessModel.pactType,brightnessModel.pactCode);
                // Without scene control support the brightness is rescaled through
                // NumUtil.calculateProgress(254, 20, brightness). Otherwise it is sent as is, the
                // same rule the BLE builder uses.
                if(!isSupport)
                {
                    progress=  NumUtil.calculateProgress(254,20,brightnessModel.brightness);
                }else
                    {
                        progress =  brightnessModel.brightness;
                    }
                CmdBrightness cmdBrightness=new CmdBrightness(progress);
                // The transaction id is just the current time in milliseconds as text, and nothing
                // in this builder keeps it for matching replies.
                return Write.getWriteMsg("" + System.currentTimeMillis(), Iot.INSTANCE.getCurrentTopic(), cmdBrightness);
            }
        };
    }

}
