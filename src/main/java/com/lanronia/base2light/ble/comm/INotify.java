/*
 * Receives raw notification bytes and reports the service UUID it serves.
 */
package com.lanronia.base2light.ble.comm;

import java.util.UUID;

public interface INotify {
    void parse(byte[] value);

    UUID getServiceUuid();
}
