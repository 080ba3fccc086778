/*
 * Turns a brightness scene model into a BLE command whose bytes come from a BrightnessController
 * built with the model's brightness.
 */
package com.lanronia.hollowlamp.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;

public class BleBrightnessBuilderV1 extends AbsBleCmdBuilderV1<BrightnessModel> {
    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        // The bytes are built on each call, from the brightness value at that moment.
        return () -> new BrightnessController(model.brightness).getValue();
    }
}
