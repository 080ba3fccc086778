/*
 * Command channel that claims incoming data by matching the service and characteristic UUID pair,
 * then the frame's first byte. It also supplies the GATT callback used by this device.
 */
package com.lanronia.pact_bbqv1.ble;

import com.lanronia.base2newth.AbsBleComm;
import com.lanronia.base2newth.AbsThGattCallbackImp;

import java.util.UUID;

public class ThBleComm extends AbsBleComm {
    private static final UUID SERVICE_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2011");


    @Override
    protected AbsThGattCallbackImp createGattCallback() {
        return new ThGattCallbackImp();
    }

    @Override
    public UUID characteristicUUID() {
        return CHARACTERISTIC_UUID;
    }

    /**
     * The address argument is compared with the service UUID string as it stands. When the UUIDs
     * do not match, the result is false. When they match, null or one-byte data is accepted, and
     * longer data must start with a flag byte: 0x33 0x01 is accepted, while 0x55 0x01 is not.
     */
    @Override
    public boolean isSelfComm(String address, String characteristicUUID, byte[] data) {
        boolean isSelfService = false;
        if (SERVICE_UUID.toString().equals(address)) {
            if (CHARACTERISTIC_UUID.toString().equals(characteristicUUID)) {
                isSelfService = true;
            }
        }
        if (isSelfService && data != null && data.length >= 2) {
            // only frames starting with 0xAA or 0x33 belong to this channel
            byte flag = data[0];
            return flag == (byte) 0xAA || flag == 0x33;
        }
        return isSelfService;
    }

    @Override
    public UUID serviceUUID() {
        return SERVICE_UUID;
    }

    @Override
    public int parsePriority() {
        // ThDataComm reports 4 for the same method.
        return 2;
    }
}
