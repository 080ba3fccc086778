/*
 * Turns a brightness scene action into a V1 IoT write message for the H6086 and H6089 SKUs.
 * createCmd wraps the model in a BaseCmd whose getIotCmd builds a CmdBrightness and hands it to
 * Write.getWriteMsg with the current IoT topic.
 */
package com.lanronia.h608689.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.iot.protype.IotMsgProType;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.h608689.iot.CmdBrightness;

public class BrightnessCmdBuilder extends CmdBuilder<BrightnessModel> {

    private final String[] skus = new String[]{"H6086", "H6089"};

    @Override
    public String[] getCmdNames() {
        return skus;
    }

    @Override
    public ICmd createCmd(BrightnessModel m) {

        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                CmdBrightness brightness = new CmdBrightness();
                brightness.val = m.brightness;
                // The transaction id is the current time in milliseconds as a string, so each call
                // produces a new id, and m.brightness is read at this moment rather than when
                // createCmd ran.
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), brightness);
            }

            @Override
            public IotMsgProType getIotProType() {
                return IotMsgProType.V1;
            }
        };
    }

}
