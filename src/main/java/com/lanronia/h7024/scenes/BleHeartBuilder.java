/*
 * Builds the HeartModel scene command for H7024. The model's fields are never read, so every call
 * yields the same 20-byte frame.
 */
package com.lanronia.h7024.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.HeartModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7024.ble.BleComm;

import java.util.UUID;

public class BleHeartBuilder extends BleCmdBuilder<HeartModel>{
    private final String[] supportedSkus = {"H7024"};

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
        return supportedSkus;
    }

    @Override
    public IBleCmd createCmd(HeartModel model) {
        return () -> {
            // Only bytes 0 and 1 are set. Bytes 2 to 18 stay zero, and byte 19 takes the
            // BleUtil.checksum result for length 19, so every invocation returns identical bytes.
            byte[] cmd = new byte[20];
            cmd[0] = (byte) 0xAA;
            cmd[1] = (byte) 0x01;
            cmd[19] = BleUtil.checksum(cmd,19);
            return cmd;
        };
    }
}
