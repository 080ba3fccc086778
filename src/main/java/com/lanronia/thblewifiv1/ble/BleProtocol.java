/*
 * Non-instantiable holder: the private constructor blocks creating instances, and it declares
 * nothing else.
 */
package com.lanronia.thblewifiv1.ble;

public final class BleProtocol {
    private BleProtocol() {
    }
}
