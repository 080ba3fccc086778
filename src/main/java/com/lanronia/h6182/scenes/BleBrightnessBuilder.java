/*
 * Builds the BLE scene command that sets brightness for the SKUs in Sku.SKUS. createCmd returns a
 * lazy command that scales model.brightness and encodes it with BrightnessController. The UUID
 * overrides point the write at the two BleComm UUIDs.
 */
package com.lanronia.h6182.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6182.ble.BleComm;
import com.lanronia.h6182.sku.Sku;

import java.util.UUID;

/**
 * des:亮度
 */
public class BleBrightnessBuilder extends BleCmdBuilder<BrightnessModel> {
    @Override
    public UUID getServiceUuid(String sku) {
        return BleComm.characteristicUuid;
    }

    @Override
    public UUID getCharacteristicUuid(String sku) {
        return BleComm.serviceUuid;
    }

    @Override
    public String[] getCmdNames() {
        return Sku.SKUS;
    }

    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        // The lambda reads model.brightness each time it is invoked, not when createCmd runs, so
        // later changes to the model show up in the bytes.
        return () -> {
            // This is the same NumUtil.scale(254, 20, ...) call used by BrightnessCmdBuilder and
            // RhythmBrightnessUI, so change all three together or the paths will disagree.
            int percent = NumUtil.scale(254, 20, model.brightness);
            return new BrightnessController(percent).getValue();
        };
    }
}
