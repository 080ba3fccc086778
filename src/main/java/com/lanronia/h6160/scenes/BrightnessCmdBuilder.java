/*
 * Builds the IoT brightness command for scene actions. matches uses the same sub-SKU and
 * hardware-version filter as the BLE builders. createCmd returns a BaseCmd whose getIotCmd turns
 * the model brightness into a CmdBrightness and wraps it in a write message for the current IoT
 * topic.
 */
package com.lanronia.h6160.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6160.iot.CmdBrightness;
import com.lanronia.h6160.sku.Sku;

public class BrightnessCmdBuilder extends CmdBuilder<BrightnessModel> {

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
    public ICmd createCmd(BrightnessModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                CmdBrightness brightness;
                boolean isOldRgbBk = OldRgbBkUtil.isBkSupported(model.sku, model.pactType, model.pactCode);
                // Old Bk devices receive model.brightness unchanged. Others receive it after
                // NumUtil.scaleToRange with 254 and 20, the same rule the BLE brightness builder
                // uses.
                if (isOldRgbBk) {
                    brightness = new CmdBrightness(model.brightness);
                } else {
                    int validBrightness = NumUtil.scaleToRange(254, 20, model.brightness);
                    brightness = new CmdBrightness(validBrightness);
                }
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), brightness);
            }
        };
    }

    @Override
    public boolean matchByModel() {
        return true;
    }


}
