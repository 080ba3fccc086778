/*
 * Builds the on/off scene command for H7024 as a 20-byte frame that is rebuilt each time the
 * returned IBleCmd is called.
 */
package com.lanronia.h7024.scenes;

import com.lanronia.base2home.scenes.IBleCmd;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7024.ble.BleComm;

import java.util.UUID;

public class BleSwitchCmdBuilder extends BleCmdBuilder<SwitchModel>{
    private final String[] supportedSkus = new String[]{"H7024"};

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
    public IBleCmd createCmd(SwitchModel model) {
        return () -> {
            byte[] cmd = new byte[20];
            cmd[0] = (byte) 0x33;
            cmd[1] = (byte) 0x01;
            // Byte 2 is 1 when model.on is true and 0 otherwise. All other payload bytes stay
            // zero.
            cmd[2] = (byte) (model.on ? 1 : 0x00);
            // cmd.length - 1 is 19 here, the same checksum slot and length that the brightness
            // builder writes literally.
            cmd[cmd.length - 1] = BleUtil.checksum(cmd,cmd.length - 1);
            return cmd;
        };
    }
}
