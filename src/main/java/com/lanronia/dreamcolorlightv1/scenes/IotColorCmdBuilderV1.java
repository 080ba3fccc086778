/*
 * Builds the IoT scene command for a single color. Devices with scene control support get a
 * CmdColorWc message. All others get a CmdBulb that carries the bytes of a ModeController color
 * mode. Either command is then wrapped in a write message for the current topic when getIotCmd is
 * called.
 */
package com.lanronia.dreamcolorlightv1.scenes;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorModel;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.SubModeColor;
import com.lanronia.dreamcolorlightv1.iot.CmdBulb;
import com.lanronia.dreamcolorlightv1.iot.CmdColorWc;
import com.lanronia.dreamcolorlightv1.pact.Support;

import java.util.Arrays;

public class IotColorCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorModel> {

    @Override
    public ICmd createCmd(ColorModel colorModel) {
        return new BaseCmd() {

            @Override
            public String getIotCmd() {
                AbsCmd absCmd;
                // The support check runs inside getIotCmd, so it reflects the model's fields at
                // the time the message is built.
                boolean isSupport= Support.isSceneControlSupported(colorModel.sku,colorModel.goodsType,colorModel.pactType,colorModel.pactCode);
                if(isSupport)
                {
                    absCmd = CmdColorWc.makeCmdColorWc4Color(colorModel.color);
                }else
                {
                    // The fallback builds a SubModeColor by hand instead of calling ofSingleColor.
                    // It sets the color directly and marks every entry of enabled as true.
                    SubModeColor subModeColor1 = new SubModeColor();
                    subModeColor1.color=colorModel.color;
                    Arrays.fill(subModeColor1.enabled, true);
                    AbsMode absMode = new Mode();
                    absMode.subMode=subModeColor1;
                    AbsController absController = new ModeController(absMode);
                    // CmdBulb carries the raw controller value, so the older devices receive the
                    // BLE mode payload over IoT.
                    absCmd = new CmdBulb(absController.getValue());
                }

                // A new timestamp id and the current topic are read on each call.
                return Write.getWriteMsg("" + System.currentTimeMillis(), Iot.INSTANCE.getCurrentTopic(), absCmd);
            }
        };
    }
}
