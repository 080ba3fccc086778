package com.lanronia.h5026.detail;

/**
 * The device that DetailsAc shows: its sku and device id (fixed when the page opens), its name and
 * versions from the opening intent, and what the latest detail answer and the device's reports
 * told (arming state, heart interval in minutes, Bluetooth name and address).
 */
class Info {
    private final String sku;
    private final String device;
    String deviceName;
    String versionSoft;
    String versionHard;
    int armingState;
    int heartIntervalTime;
    String bleName;
    String address;

    Info(String sku, String device, String deviceName) {
        this.sku = sku;
        this.device = device;
        this.deviceName = deviceName;
    }

    String getSku() {
        return sku;
    }

    String getDevice() {
        return device;
    }
}
