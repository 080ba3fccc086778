/*
 * Non-instantiable holder with a private constructor and no members.
 */
package com.lanronia.pact_bbqv1.ble;

public final class BleProtocol {
    private BleProtocol() {
    }
}
