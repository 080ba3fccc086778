/*
 * Wires the concrete communication parts for this device type into the AbsThBle base: each factory
 * method creates one handler, and the typed getters cast the base fields back to them. A single
 * shared instance is exposed through the instance field.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsBleComm;
import com.lanronia.base2newth.AbsHeartComm;
import com.lanronia.base2newth.AbsMultiBleComm;
import com.lanronia.base2newth.AbsNotifyComm;
import com.lanronia.base2newth.AbsThBle;
import com.lanronia.base2newth.IDataComm;
import com.lanronia.base2newth.IOta;

public class ThBle extends AbsThBle {

    /**
     * Reading this field loads the nested Builder, which builds the only instance; the private
     * constructor prevents any other.
     */
    public static ThBle instance = ThBle.Builder.instance;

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
    protected AbsNotifyComm createNotifyComm() {
        return new ThNotifyComm();
    }

    @Override
    protected AbsMultiBleComm createMultiComm() {
        // Returns null, so the base class gets no multi-device comm for this device type.
        return null;
    }

    @Override
    protected IOta createOtaComm() {
        return new ThOta();
    }

    /**
     * These getters cast to the types the factories above return, so they depend on those
     * factories staying in step.
     */
    public ThDataComm getDataComm() {
        return (ThDataComm) this.dataComm;
    }

    public ThHeart getHeart() {
        return (ThHeart) this.heartComm;
    }

    public ThOta getOta() {
        return (ThOta) this.otaComm;
    }

    private ThBle() {
    }

    private static class Builder {
        private static ThBle instance = new ThBle();
    }
}
