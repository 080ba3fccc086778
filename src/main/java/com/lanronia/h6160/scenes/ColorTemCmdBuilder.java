/*
 * Builds the IoT color-temperature command for scene actions. Matching uses the shared sub-SKU and
 * hardware-version filter. getIotCmd picks one of three command types for each device and wraps it
 * in a write message for the current IoT topic.
 */
package com.lanronia.h6160.scenes;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.h6160.iot.CmdColor;
import com.lanronia.h6160.iot.CmdColorTem;
import com.lanronia.h6160.iot.CmdColorWc;
import com.lanronia.h6160.sku.Sku;

public class ColorTemCmdBuilder extends CmdBuilder<ColorTempModel> {

    @Override
    public boolean matches(DeviceModel model) {
        String name = model.getKey();
        if (isSupportedName(name)) {
            if (!containsName(name, Sku.subSkus)) return true;
            String sku = model.getSku();
            String hardVersion = model.versionHard;
            return !OldDreamColorUtil.isSecondSkuVersionSupported(sku, hardVersion);
        }
        return false;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.allSkus;
    }

    @Override
    public ICmd createCmd(ColorTempModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                String write;
                boolean isOldRgbBk = OldRgbBkUtil.isBkSupported(model.sku, model.pactType, model.pactCode);
                AbsCmd cmd;
                // The old Bk check runs first, so an old Bk H6117 takes the CmdColorWc path rather
                // than CmdColor. That path builds from model.brightness through
                // makeCmdColorWc4Kelvin, not from model.colorTemp.
                if (isOldRgbBk) {
                    cmd = CmdColorWc.makeCmdColorWc4Kelvin(model.brightness);
                } else if ("H6117".equals(model.sku)) {
                    // H6117 receives the color temperature as a color command
                    cmd = new CmdColor(model.colorTemp);
                } else {
                    // All remaining devices send model.colorTemp as a CmdColorTem.
                    cmd = new CmdColorTem(model.colorTemp);
                }
                write = Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmd);
                return write;
            }
        };
    }

    @Override
    public boolean matchByModel() {
        return true;
    }


}
