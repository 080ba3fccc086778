/*
 * Builds scene color commands, limited to Support.singleGoodsTypes rather than all types.
 * getIotCmd wraps model.color in CmdColor and serializes it for Iot's current topic. The current
 * time in milliseconds serves as the transaction string, so each call yields a new one.
 */
package com.lanronia.bulblightv1.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.bulblightv1.iot.CmdColor;
import com.lanronia.bulblightv1.pact.Support;

public class IotColorCmdBuilderV1 extends CmdBuilder<ColorModel> {
    @Override
    public String[] getCmdNames() {
        return Support.singleGoodsTypes;
    }

    @Override
    public ICmd createCmd(final ColorModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                CmdColor temp = new CmdColor(model.color);
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), temp);
            }
        };
    }
}
