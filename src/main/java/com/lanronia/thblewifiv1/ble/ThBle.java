/*
 * Singleton that plugs this device's BLE parts into AbsThBle. Each create method returns the
 * concrete class for one role: connection, history download, heartbeat, multi-command, notify or
 * OTA. The typed getters cast the base class's stored fields back to those classes.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsBleComm;
import com.lanronia.base2newth.AbsHeartComm;
import com.lanronia.base2newth.AbsMultiBleComm;
import com.lanronia.base2newth.AbsNotifyComm;
import com.lanronia.base2newth.AbsThBle;
import com.lanronia.base2newth.IDataComm;
import com.lanronia.base2newth.IOta;

public class ThBle extends AbsThBle {
    /**
     * Holder class: the single instance is built when Builder is initialised, which happens as
     * ThBle.instance is initialised.
     */
    private static class Builder {
        private static ThBle instance = new ThBle();
    }

    public static ThBle instance =  Builder.instance;


    @Override
    protected AbsBleComm createBleComm() {
        return new ThBleComm();
    }

    @Override
    protected IDataComm createDataComm() {
        return new ThDataComm();
    }

    @Override
    protected AbsHeartComm createHeartComm() {
        return new ThHeart();
    }

    @Override
    protected AbsMultiBleComm createMultiComm() {
        return new ThMultiBleComm();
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
     * The casts in these getters hold only while the base fields are the objects that the matching
     * create methods returned.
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

    private ThBle() {
    }
}
