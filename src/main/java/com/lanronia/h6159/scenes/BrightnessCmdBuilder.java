/*
 * Builds the IoT brightness command for the SKUs in Sku.skus. The message is produced inside
 * getIotCmd, so the capability check, the timestamp and the current topic are all read each time
 * the command text is requested.
 */
package com.lanronia.h6159.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6159.iot.CmdBrightness;
import com.lanronia.h6159.sku.Sku;

public class BrightnessCmdBuilder extends CmdBuilder<BrightnessModel> {
    @Override
    public String[] getCmdNames() {
        return Sku.skus;
    }

    @Override
    public ICmd createCmd(BrightnessModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                // This uses the same rule as the Bluetooth brightness builder: unchanged for
                // Bk-capable devices, otherwise passed through NumUtil.scaleToRange with 254 and
                // 20.
                int brightness = OldRgbBkUtil.isBkSupported(model.sku, model.pactType, model.pactCode)
                        ?model.brightness:NumUtil.scaleToRange(254, 20, model.brightness);
                CmdBrightness cmdBrightness = new CmdBrightness(brightness);
                // The message takes the current time in milliseconds as a string, the topic Iot
                // reports at this moment, and the brightness command.
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdBrightness);
            }
        };
    }
}
