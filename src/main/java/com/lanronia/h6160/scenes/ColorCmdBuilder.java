/*
 * Builds the IoT color command for scene actions. Matching follows the shared sub-SKU filter.
 * getIotCmd chooses the command type for each device, then wraps it with Write.getWriteMsg using a
 * millisecond timestamp id and the current IoT topic.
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
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.h6160.iot.CmdColor;
import com.lanronia.h6160.iot.CmdColorWc;
import com.lanronia.h6160.sku.Sku;

public class ColorCmdBuilder extends CmdBuilder<ColorModel> {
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
    public ICmd createCmd(ColorModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                AbsCmd cmd;
                boolean isOldRgbBk = OldRgbBkUtil.isBkSupported(model.sku, model.pactType, model.pactCode);
                // Old-Bk devices get a CmdColorWc built from model.color. Others get an ARGB
                // color built from rgbColors.
                if (isOldRgbBk) {
                    cmd = CmdColorWc.makeCmdColorWc4Color(model.color);
                } else {
                    // The first three entries of rgbColors are passed to rgbToArgb in order. A
                    // shorter array throws ArrayIndexOutOfBoundsException when getIotCmd runs, and
                    // a null array throws NullPointerException.
                    int[] rgb = model.rgbColors;
                    int color = UtilColor.rgbToArgb(rgb[0], rgb[1], rgb[2]);
                    cmd = new CmdColor(color);
                }
                // The command is rebuilt on every getIotCmd call, so each call produces a new
                // timestamp id.
                return Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmd);
            }
        };
    }

    @Override
    public boolean matchByModel() {
        return true;
    }
}
