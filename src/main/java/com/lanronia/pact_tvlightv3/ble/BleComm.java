/*
 * Gives the single-connection channel its GATT service and characteristic UUIDs, which match
 * BleMultiComm's, and the heartbeat controller to use.
 */
package com.lanronia.pact_tvlightv3.ble;

import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.controller.HeartController;

import java.util.UUID;

public class BleComm extends AbsBleComm {
    public static final UUID serviceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    public static final UUID characteristicUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");
    /**
     * Created once per BleComm and returned on every getHeartController call, so heartbeat state
     * lasts as long as this channel.
     */
    private TvHeartController tvHeartController = new TvHeartController();

    @Override
    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    @Override
    public UUID getServiceUuid() {
        return serviceUuid;
    }


    @Override
    protected HeartController getHeartController() {
        return tvHeartController;
    }
}
