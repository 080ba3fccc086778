/*
 * Single shared object that supplies the concrete link, heart, data, notify and OTA handlers
 * through its create overrides. The typed getters cast the stored handlers back to those concrete
 * classes, which lets ThDataComm reach the heart controller through ThBle.instance.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsBleComm;
import com.lanronia.base2newth.AbsHeartComm;
import com.lanronia.base2newth.AbsMultiBleComm;
import com.lanronia.base2newth.AbsNotifyComm;
import com.lanronia.base2newth.AbsThBle;
import com.lanronia.base2newth.IDataComm;
import com.lanronia.base2newth.IOta;

public class ThBle extends AbsThBle {


    /**
     * Holder idiom: Builder is loaded while ThBle's statics initialise. Its field is built once by
     * the private constructor, and this field then points at that same object.
     */
    public static ThBle instance = Builder.instance;

    private static class Builder {
        private static ThBle instance = new ThBle();
    }

    private ThBle() {
    }

    @Override
    protected AbsBleComm createBleComm() {
        return new ThBleComm();
    }

    @Override
    protected AbsHeartComm createHeartComm() {
        return new ThHeart();
    }

    @Override
    protected IDataComm createDataComm() {
        return new ThDataComm();
    }

    @Override
    protected AbsNotifyComm createNotifyComm() {
        return new ThNotifyComm();
    }

    @Override
    protected IOta createOtaComm() {
        return new ThOta();
    }

    @Override
    protected AbsMultiBleComm createMultiComm() {
        return null;
    }

    /**
     * The cast succeeds only while heartComm holds a ThHeart, the type createHeartComm returns.
     * The other two getters rely on the same thing for ThDataComm and ThOta.
     */
    public ThHeart getHeart() {
        return (ThHeart) heartComm;
    }

    public ThDataComm getDataComm() {
        return (ThDataComm) dataComm;
    }

    public ThOta getOta() {
        return (ThOta) otaComm;
    }

}
