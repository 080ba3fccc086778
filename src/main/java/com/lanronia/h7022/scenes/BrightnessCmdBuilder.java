/*
 * Builds the cloud scene command that sets brightness for the one SKU listed in skus. Each
 * getIotCmd call wraps the model's brightness in a CmdBrightness and serializes it with Write for
 * the current IoT topic.
 */
package com.lanronia.h7022.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.h7022.iot.CmdBrightness;

public class BrightnessCmdBuilder extends CmdBuilder<BrightnessModel> {
    private final String[] skus = new String[]{"H7022"};

    @Override
    public String[] getCmdNames() {
        return skus;
    }

    @Override
    public ICmd createCmd(BrightnessModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                CmdBrightness cmdBrightness = new CmdBrightness(model.brightness);
                // The transaction id is the current epoch millis as text, taken on every getIotCmd
                // call, so two calls on the same command get different ids.
                return Write.getWriteMsg(System.currentTimeMillis() + ""
                        , Iot.INSTANCE.getCurrentTopic(), cmdBrightness);
            }
        };
    }
}
