/*
 * Singleton that supplies this device's BLE parts to AbsThBle through its create methods: command
 * channel, data reader, heart controller, notify parser and OTA. No multi-device channel is made.
 * The typed getters cast the base fields back to the concrete classes created here.
 */
package com.lanronia.pact_bbqv1.ble;

import com.lanronia.base2newth.AbsBleComm;
import com.lanronia.base2newth.AbsHeartComm;
import com.lanronia.base2newth.AbsMultiBleComm;
import com.lanronia.base2newth.AbsNotifyComm;
import com.lanronia.base2newth.AbsThBle;
import com.lanronia.base2newth.IDataComm;
import com.lanronia.base2newth.IOta;

public class ThBle extends AbsThBle {
    private ThBle() {
    }

    public static ThBle getInstance() {
        return Builder.instance;
    }

    @Override
    protected AbsBleComm createBleComm() {
        return new ThBleComm();
    }

    @Override
    protected AbsMultiBleComm createMultiComm() {
        // Returns null, so no multi-device channel exists for this device.
        return null;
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
    protected IOta createOtaComm() {
        return new ThOta();
    }

    /**
     * The cast expects dataComm to hold the ThDataComm made by createDataComm. The same holds for
     * the heart and OTA getters below.
     */
    public ThDataComm getDataComm() {
        return (ThDataComm) dataComm;
    }

    public ThHeart getHeart() {
        return (ThHeart) heartComm;
    }

    public ThOta getOta() {
        return (ThOta) otaComm;
    }

    private static class Builder {
        private static final ThBle instance = new ThBle();
    }
}
