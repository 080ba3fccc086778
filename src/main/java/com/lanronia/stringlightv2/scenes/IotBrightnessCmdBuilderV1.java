/*
 * Builds the IoT brightness message for a scene. The model's brightness is sent as is for versions
 * Support accepts and converted with NumUtil.calculateProgress otherwise. Write wraps the command
 * with the IoT topic current at the moment getIotCmd runs.
 */
package com.lanronia.stringlightv2.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.stringlightv2.iot.CmdBrightness;
import com.lanronia.stringlightv2.pact.Support;

public class IotBrightnessCmdBuilderV1 extends AbsIotCmdBuilderV1<BrightnessModel> {

    @Override
    public ICmd createCmd(final BrightnessModel brightnessModel) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                int goodsType = brightnessModel.goodsType;
                int pactType = brightnessModel.pactType;
                int pactCode = brightnessModel.pactCode;
                int value = brightnessModel.brightness;
                CmdBrightness cmd;
                // Same split as BleBrightnessBuilderV1, so both transports send the same number to
                // a given device.
                if (Support.isVersionSupported(brightnessModel.sku, goodsType, pactType, pactCode)) {
                    cmd = new CmdBrightness(value);
                } else {
                    int brightness = NumUtil.calculateProgress(254, 20, value);
                    cmd = new CmdBrightness(brightness);
                }
                // The transaction id is the current time, so each call produces a new id; the
                // topic comes from the global Iot instance, not from the model.
                return Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmd);
            }
        };
    }
}
