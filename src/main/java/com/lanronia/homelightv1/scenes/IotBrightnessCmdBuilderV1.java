/*
 * Builds an IoT brightness message for a scene: the model brightness is converted to the device
 * range and sent as a CmdBrightness.
 */
package com.lanronia.homelightv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.homelightv1.iot.CmdBrightness;
import com.lanronia.homelightv1.pact.Support;

public class IotBrightnessCmdBuilderV1 extends AbsIotCmdBuilderV1<BrightnessModel> {
    @Override
    public ICmd createCmd(BrightnessModel model) {

        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                int[] brightnessRange = Support.getBrightnessRange(model.goodsType);
                // The upper bound goes first, as in the BLE brightness builder.
                int brightness = NumUtil.calculateProgress(brightnessRange[1],brightnessRange[0], model.brightness);
                CmdBrightness cmd=new CmdBrightness(brightness);
                return Write.getWriteMsg(System.currentTimeMillis()+"",Iot.INSTANCE.getCurrentTopic(),cmd);
            }
        };
    }


}
