/*
 * Builds the IoT scene command for color temperature. Devices with scene control support get
 * CmdColorWc.makeCmdColorWc4ColorTem. All others get a CmdBulb holding a ModeController payload
 * whose color field is the colorTemp value. The result is wrapped in a write message for the
 * current IoT topic each time getIotCmd runs.
 */
package com.lanronia.dreamcolorlightv1.scenes;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.builder.model.ColorTempModel;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.SubModeColor;
import com.lanronia.dreamcolorlightv1.iot.CmdBulb;
import com.lanronia.dreamcolorlightv1.iot.CmdColorWc;
import com.lanronia.dreamcolorlightv1.pact.Support;

import java.util.Arrays;

public class IotColorTemCmdBuilderV1 extends AbsIotCmdBuilderV1<ColorTempModel> {

    @Override
    public ICmd createCmd(ColorTempModel colorTempModel) {
        return new BaseCmd() {

            @Override
            public String getIotCmd() {
                AbsCmd absCmd;
                boolean isSupport= Support.isSceneControlSupported(colorTempModel.sku,colorTempModel.goodsType,colorTempModel.pactType,colorTempModel.pactCode);
                if(isSupport)
                {
                    absCmd = CmdColorWc.makeCmdColorWc4ColorTem(colorTempModel.colorTemp);
                }else
                {
                    // In the fallback, colorTemp is stored as the SubModeColor color, and
                    // Arrays.fill sets every slot of enabled to true before the sub-mode is placed
                    // in a Mode.
                    SubModeColor subModeColor1 = new SubModeColor();
                    subModeColor1.color=colorTempModel.colorTemp;
                    Arrays.fill(subModeColor1.enabled, true);
                    AbsMode absMode = new Mode();
                    absMode.subMode=subModeColor1;
                    AbsController absController = new ModeController(absMode);
                    absCmd = new CmdBulb(absController.getValue());
                }

                // The message id is the current time in milliseconds, and the topic is whichever
                // one Iot.INSTANCE holds at the moment of the call.
                return Write.getWriteMsg("" + System.currentTimeMillis(), Iot.INSTANCE.getCurrentTopic(), absCmd);

            }
        };
    }
}
