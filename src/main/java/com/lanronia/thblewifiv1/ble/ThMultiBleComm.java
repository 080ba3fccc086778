/*
 * Binds the multi-command channel to the shared service and the ...2011 characteristic at parse
 * priority 2. Claiming and parsing are left to AbsMultiBleComm.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsMultiBleComm;

import java.util.UUID;

public class ThMultiBleComm extends AbsMultiBleComm {
    private static final UUID serviceUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID characteristicUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2011");

    @Override
    public UUID characteristicUUID() {
       return characteristicUuid;
    }


    @Override
    public UUID serviceUUID() {
        return serviceUuid;
    }

    @Override
    public int parsePriority() {
        return 2;
    }
}
