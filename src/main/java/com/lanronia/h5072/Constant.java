/*
 * Non-instantiable holder whose static block parses several UUIDs and one ParcelUuid when the
 * class is first loaded; a malformed string would throw IllegalArgumentException and fail class
 * initialization.
 */
package com.lanronia.h5072;

import android.os.ParcelUuid;

import java.util.UUID;

public final class Constant {


    private Constant() {
    }


    // BLE service and characteristic UUIDs
    static {

        UUID.fromString("494e5445-4c4c-495f-524f-434b535f2011");

        UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
        ParcelUuid.fromString("0000ec88-0000-1000-8000-00805f9b34fb");

        UUID.fromString("494e5445-4c4c-495f-524f-434b535f2013");
        UUID.fromString("494e5445-4c4c-495f-524f-434b535f2012");
        UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");

    }
}
