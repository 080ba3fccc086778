/*
 * Builds the IoT color-temperature message for a scene. Devices whose version Support accepts get
 * the model's brightness field turned into a color sub-mode through fromCode, and others get
 * CmdColorTem from colorTemp. Either command is wrapped by Write with a time-based transaction id
 * and the current IoT topic.
 */
package com.lanronia.stringlightv2.scenes;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.stringlightv2.ble.SubModeColor;
import com.lanronia.stringlightv2.iot.CmdColorTem;
import com.lanronia.stringlightv2.pact.Support;

public class IotColorTemCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorTempModel> {

    @Override
    public ICmd createCmd(final ColorTempModel colorTempModel) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                int goodsType = colorTempModel.goodsType;
                int pactType = colorTempModel.pactType;
                int pactCode = colorTempModel.pactCode;
                int value = colorTempModel.brightness;
                AbsCmd cmd;
                if (Support.isVersionSupported(colorTempModel.sku, goodsType, pactType, pactCode)) {
                    // The supported branch reads the kelvin as a code. The fallback below
                    // reads colorTemp, so the model needs both fields set.
                    cmd = SubModeColor.fromCode(value).toCmdWc();
                } else {
                    cmd = new CmdColorTem(colorTempModel.colorTemp);
                }
                // The id is read from the clock on every call, so the same ICmd yields a different
                // message each time.
                return Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmd);
            }
        };
    }
}
