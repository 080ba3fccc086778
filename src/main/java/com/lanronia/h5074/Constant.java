/*
 * Exposes serviceUuid, which is parsed once in the static block when the class loads.
 * BleSupportUuid pairs it with the H5074 sku name. The private constructor keeps the class from
 * being instantiated.
 */
package com.lanronia.h5074;

import android.os.ParcelUuid;

import java.util.UUID;

public final class Constant {
    private Constant() {
    }

    public static final UUID serviceUuid;

    static {
        UUID.fromString("494e5445-4c4c-495f-524f-434b535f2011");
        serviceUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
        ParcelUuid.fromString("0000ec88-0000-1000-8000-00805f9b34fb");
        UUID.fromString("494e5445-4c4c-495f-524f-434b535f2013");
        UUID.fromString("494e5445-4c4c-495f-524f-434b535f2012");
        UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    }
}
