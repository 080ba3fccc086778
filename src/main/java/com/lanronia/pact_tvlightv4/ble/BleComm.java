/*
 * Binds the single-connection comm to a fixed service and characteristic UUID and supplies a
 * TV-specific heartbeat controller.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.controller.HeartController;

import java.util.UUID;

public class BleComm extends AbsBleComm {
    @Override
    public UUID getCharacteristicUuid() {
        return CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getServiceUuid() {
        return SERVICE_UUID;
    }

    @Override
    protected HeartController getHeartController() {
        return this.tvHeartController;
    }

    /**
     * Created once per BleComm and returned on every getHeartController call, so the base class
     * always works with the same heartbeat instance.
     */
    private TvHeartController tvHeartController = new TvHeartController();
    public static final UUID SERVICE_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");
}
