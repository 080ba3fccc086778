/*
 * Turns a scene's brightness value into a BLE brightness packet, rescaling it first when the
 * device's protocol codes ask for it.
 */
package com.lanronia.straightfloorlamp.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.straightfloorlamp.pact.Support;

public class BleBrightnessBuilderV1 extends AbsBleCmdBuilderV1<BrightnessModel> {

    @Override
    public IBleCmd createCmd(final BrightnessModel model) {
        return new IBleCmd() {
            @Override
            public byte[] getBleCmd() {
                // The codes are read each time the packet is built, not when createCmd runs.
                // codes[2] == 1 turns rescaling on, and codes[1] and codes[0] are then passed to
                // NumUtil.scaleToRange. Any other flag sends the model's brightness unchanged, and
                // the array must hold at least three entries.
                int[] codes = Support.getPactCodes();
                int brightness = model.brightness;
                if (codes[2] == 1) {
                    brightness = NumUtil.scaleToRange(codes[1],codes[0],brightness);
                }
                BrightnessController controller = new BrightnessController(brightness);
                return controller.getValue();
            }
        };
    }


}
