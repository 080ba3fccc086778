/*
 * Holds the fixed UUIDs of the sensor's BLE services and characteristics. BleManager compares each
 * incoming characteristic UUID with notifyCharacteristicUuid to decide which packets it
 * dispatches.
 */
package com.lanronia.temhum;

import android.os.ParcelUuid;

import java.util.UUID;

public final class Constant {
    private Constant() {
    }

    public static final UUID notifyCharacteristicUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2011");
    public static final UUID writeCharacteristicUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");

    static {
        ParcelUuid.fromString("0000ec88-0000-1000-8000-00805f9b34fb");
    }

    public static final UUID serviceUuid2013 = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2013");
    public static final UUID serviceUuid2012 = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2012");
    public static final UUID serviceUuidAlt = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
}
