/*
 * Builds the Bluetooth brightness scene command. The returned lambda reads the device's brightness
 * range, may rescale the model's brightness, and returns the bytes of a BrightnessController.
 */
package com.lanronia.tablelampv1.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.tablelampv1.pact.Support;

public class BleBrightnessBuilderV1 extends AbsBleCmdBuilderV1<BrightnessModel> {
    @Override
    public IBleCmd createCmd(BrightnessModel cmdModel) {
        return () -> {
            int[] range = Support.getBrightnessRange(cmdModel.goodsType);
            int b = cmdModel.brightness;
            // Rescaling happens only when the third range element is 1, with the second and first
            // elements as bounds; any other value sends the brightness unchanged.
            if (range[2] == 1) {
                b = NumUtil.mapToRange(range[1], range[0], b);
            }
            BrightnessController controller = new BrightnessController(b);
            return controller.getValue();
        };
    }
}
