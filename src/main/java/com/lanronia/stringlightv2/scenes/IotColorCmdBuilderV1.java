/*
 * Builds the IoT color message for a scene, choosing between two command formats by device version
 * and wrapping the result with the current topic.
 */
package com.lanronia.stringlightv2.scenes;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.stringlightv2.ble.SubModeColor;
import com.lanronia.stringlightv2.iot.CmdColor;
import com.lanronia.stringlightv2.pact.Support;

public class IotColorCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorModel> {

    @Override
    public ICmd createCmd(final ColorModel colorModel) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                int goodsType = colorModel.goodsType;
                int pactType = colorModel.pactType;
                int pactCode = colorModel.pactCode;
                int value = colorModel.color;
                AbsCmd cmd;
                // Accepted versions get the color packed into a color sub-mode and converted with
                // toCmdWc; other devices get the plain CmdColor.
                if (Support.isVersionSupported(colorModel.sku, goodsType, pactType, pactCode)) {
                    cmd = SubModeColor.ofColor(value).toCmdWc();
                } else {
                    cmd = new CmdColor(value);
                }
                // A fresh time-based transaction id on each call, so repeated reads of this
                // command never reuse an id.
                return Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmd);
            }
        };
    }
}
