/*
 * Singleton, created on first use through a holder class, whose createDevice gives code outside
 * the package empty QNBleDevice instances.
 */
package com.yolanda.health.qnblesdk.out;

public class QNBleDeviceManager {

    public static QNBleDeviceManager getInstance() {
        return SingletonHolder.instance;
    }

    public QNBleDevice createDevice() {
        return new QNBleDevice();
    }

    private QNBleDeviceManager() {
    }

    private static class SingletonHolder {
        private static QNBleDeviceManager instance = new QNBleDeviceManager();
    }


}
