/*
 * Singleton that builds the thermometer's BLE stack. The overridden factory methods supply the
 * base class with its connection, data, heartbeat and notify communicators, and no multi-device
 * communicator is created. The typed getters let other classes reach the data and heartbeat
 * communicators without casting.
 */
package com.lanronia.bbqmulti.ble;

import com.lanronia.base2newth.AbsHeartComm;
import com.lanronia.base2newth.AbsMultiBleComm;
import com.lanronia.base2newth.AbsNotifyComm;
import com.lanronia.base2newth.IDataComm;

public class ThBle extends AbsBle {
    @Override
    protected AbsBleComm createBleComm() {
        return new ThBleComm();
    }

    @Override
    public IDataComm createDataComm() {
        return new ThDataComm();
    }

    @Override
    protected AbsHeartComm createHeartComm() {
        return new ThHeart();
    }

    @Override
    protected AbsNotifyComm createNotifyComm() {
        return new ThNotifyComm();
    }

    @Override
    protected AbsMultiBleComm createMultiBleComm() {
        return null;
    }

    /**
     * Reads the holder class's field, so the instance is created on the first call, under the
     * JVM's class-initialisation lock.
     */
    public static ThBle getInstance() {
        return Builder.INSTANCE;
    }

    public ThDataComm getDataComm() {
        return (ThDataComm) dataComm;
    }

    public ThHeart getHeartComm() {
        return (ThHeart) heartComm;
    }

    private ThBle() {
    }

    private static class Builder {
        private static final ThBle INSTANCE = new ThBle();
    }
}
