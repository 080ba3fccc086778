/*
 * Builds the IoT brightness scene command. When asked for its message, it reads the model's
 * percent and uses the sku, goods type, pact type and pact code to decide whether the device takes
 * that percent directly. It then wraps the resulting value in a CmdBrightness written to the
 * current topic.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.dreamcolorlightv2.iot.CmdBrightness;
import com.lanronia.dreamcolorlightv2.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class IotBrightnessCmdBuilderV1 extends AbsIotCmdBuilderV1<BrightnessModel> {
    @Override
    public ICmd createCmd(BrightnessModel brightnessModel) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                int brightness = brightnessModel.brightness;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("IotBrightnessCmdBuilderV1", "getIotCmd() brightness = " + brightness);
                }
                int goodsType = brightnessModel.goodsType;
                int pactType = brightnessModel.pactType;
                int pactCode = brightnessModel.pactCode;
                // New models take the percent unchanged; the model check is redone on every
                // getIotCmd call rather than once per command.
                boolean isNew = Support.isSupportedModel(brightnessModel.sku, goodsType, pactType, pactCode);
                CmdBrightness cmdBrightness;
                if (isNew) {
                    cmdBrightness = new CmdBrightness(brightness);
                } else {
                    // older models expect the percent mapped into 20..254
                    int realBrightness = NumberUtil.stepToValue(254, 20, brightness);
                    cmdBrightness = new CmdBrightness(realBrightness);
                }
                // The transaction id is the current time in milliseconds as a string, so two calls
                // get different ids unless they fall in the same millisecond. The topic is read
                // from Iot at that moment.
                return Write.getWriteMsg("" + System.currentTimeMillis(), Iot.INSTANCE.getCurrentTopic(), cmdBrightness);
            }
        };
    }
}
