/*
 * Declares a single callback, result(), with no arguments.
 */
package com.lanronia.ble.scan;

public interface IScanResult {
    void result();
}
