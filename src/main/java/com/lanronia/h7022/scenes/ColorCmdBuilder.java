/*
 * Builds cloud scene commands that set one solid RGB color. getIotCmd puts the color into an
 * H7022SubModeColor, places that sub-mode in a Mode, and lets H7022ModeController encode it. The
 * encoded value travels inside a CmdBulbColor, which Write serializes for the current topic.
 */
package com.lanronia.h7022.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h7022.adjust.mode.H7022SubModeColor;
import com.lanronia.h7022.adjust.mode.Mode;
import com.lanronia.h7022.ble.H7022ModeController;
import com.lanronia.h7022.iot.CmdBulbColor;

import java.util.Arrays;

public class ColorCmdBuilder extends CmdBuilder<ColorModel> {
    private final String[] skus = new String[]{"H7022"};

    @Override
    public String[] getCmdNames() {
        return skus;
    }

    @Override
    public ICmd createCmd(ColorModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                H7022SubModeColor subColor = new H7022SubModeColor();
                // Sets every flag in ctlLight to true, so the color is not limited to a subset of
                // its entries.
                Arrays.fill(subColor.ctlLight, true);
                // rgbColors must hold at least three values. A shorter array throws
                // ArrayIndexOutOfBoundsException when getIotCmd runs, not when createCmd is
                // called.
                subColor.setRgb(UtilColor.rgbToArgb(model.rgbColors[0], model.rgbColors[1], model.rgbColors[2]));
                AbsMode baseMode = new Mode();
                baseMode.subMode = subColor;
                AbsController iBleController = new H7022ModeController(baseMode);
                // The controller's getValue supplies the payload that CmdBulbColor carries. The
                // color-temperature builder and OpColorCommDialog4BleIot build their payloads the
                // same way.
                CmdBulbColor cmdBulbColor = new CmdBulbColor(iBleController.getValue());

                return Write.getWriteMsg(System.currentTimeMillis() + ""
                        , Iot.INSTANCE.getCurrentTopic(), cmdBulbColor);
            }
        };
    }
}
