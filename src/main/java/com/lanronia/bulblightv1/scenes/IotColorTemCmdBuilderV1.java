/*
 * Builds scene color-temperature commands for the goods types in Support.singleGoodsTypes. Each
 * getIotCmd call constructs CmdColorTem from the model's brightness field and wraps it in a write
 * message for Iot's current topic. A fresh millisecond timestamp serves as its transaction string.
 */
package com.lanronia.bulblightv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.bulblightv1.iot.CmdColorTem;
import com.lanronia.bulblightv1.pact.Support;

public class IotColorTemCmdBuilderV1 extends CmdBuilder<ColorTempModel> {
    @Override
    public String[] getCmdNames() {
        return Support.singleGoodsTypes;
    }

    @Override
    public ICmd createCmd(final ColorTempModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                CmdColorTem temp = new CmdColorTem(model.brightness);
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), temp);
            }
        };
    }
}
