/*
 * Holds the command-type byte that RedBlueController reports for its exchanges.
 */
package com.lanronia.h7017.ble;

public interface BleProtocol {
    byte RED_BLUE_PROPORTION = 0x0d;
}
