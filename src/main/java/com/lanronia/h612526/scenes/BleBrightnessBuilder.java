/*
 * Builds the scene command that sets brightness. matches accepts a device only when its key passes
 * isSupportedName and OldDreamColorUtil reports its SKU and soft version as not supported.
 * createCmd returns a lambda that lays out a fresh 20-byte frame on each call.
 */
package com.lanronia.h612526.scenes;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.BrightnessModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h612526.ble.BleComm;

import java.util.UUID;

public class BleBrightnessBuilder extends BleCmdBuilder<BrightnessModel> {

    private final String[] skus = new String[]{"H6125", "H6126"};

    @Override
    public boolean matches(DeviceModel deviceModel) {
        if (!isSupportedName(deviceModel.getKey())) {
            return false;
        }
        return !OldDreamColorUtil.isMainSkuVersionSupported(deviceModel.getSku(), deviceModel.versionSoft);
    }

    @Override
    public UUID getServiceUuid(String sku) {
        return BleComm.CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getCharacteristicUuid(String sku) {
        return BleComm.SERVICE_UUID;
    }

    @Override
    public String[] getCmdNames() {
        return skus;
    }

    @Override
    public IBleCmd createCmd(BrightnessModel model) {
        return () -> {
            // NumUtil.mapToRange is given 0xFE and 20 along with the model's brightness, and its
            // result is stored as a single byte at index 2.
            int brightness = NumUtil.mapToRange(0xFE, 20, model.brightness);

            // Bytes 3 to 18 stay zero.
            byte[] values = new byte[20];
            values[0] = (byte) 0x33;
            values[1] = (byte) 0x04;
            values[2] = (byte) brightness;

            // BleUtil.checksum is given the count 19 and its result fills the last byte, so it
            // must run after every other byte is set.
            byte checksum = BleUtil.checksum(values, 19);
            values[19] = checksum;

            return values;
        };
    }

    @Override
    public boolean matchByModel() {
        return true;
    }
}
