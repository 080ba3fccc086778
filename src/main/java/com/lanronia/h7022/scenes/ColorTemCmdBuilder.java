/*
 * Builds cloud scene commands for color temperature by reusing the solid-color path. The model's
 * colorTemp goes into an H7022SubModeColor, H7022ModeController encodes it through a Mode, and the
 * result is sent as a CmdBulbColor to the current topic.
 */
package com.lanronia.h7022.scenes;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h7022.adjust.mode.H7022SubModeColor;
import com.lanronia.h7022.adjust.mode.Mode;
import com.lanronia.h7022.ble.H7022ModeController;
import com.lanronia.h7022.iot.CmdBulbColor;

import java.util.Arrays;

public class ColorTemCmdBuilder extends CmdBuilder<ColorTempModel> {
    private final String[] skus = new String[]{"H7022"};

    @Override
    public String[] getCmdNames() {
        return skus;
    }

    @Override
    public ICmd createCmd(ColorTempModel model) {
        return new BaseCmd() {
            @Override
            public String getIotCmd() {
                H7022SubModeColor temMode = new H7022SubModeColor();
                Arrays.fill(temMode.ctlLight, true);
                // colorTemp is handed to setRgb with no conversion here, so it reaches the device
                // in the same form that the RGB builders produce after rgbToArgb.
                temMode.setRgb(model.colorTemp);

                AbsMode baseMode = new Mode();
                baseMode.subMode = temMode;
                AbsController modeController = new H7022ModeController(baseMode);
                CmdBulbColor cmdBulbColor = new CmdBulbColor(modeController.getValue());

                // The transaction id is the current millis, read again on each getIotCmd call.
                return Write.getWriteMsg(System.currentTimeMillis() + ""
                        , Iot.INSTANCE.getCurrentTopic(), cmdBulbColor);

            }
        };
    }
}
