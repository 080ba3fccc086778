/*
 * A private constructor and no members, so instances cannot be created.
 */
package com.lanronia.bbqmulti.ble;

public final class BleProtocol {

    private BleProtocol() {
    }
}
