/*
 * Shared BLE channel contract: parse incoming bytes, expose the service and characteristic UUIDs,
 * manage event tags, release resources and clear controllers.
 */
package com.lanronia.base2light.ble.comm;

import java.util.UUID;

public interface IBleComm {
    void parse(byte[] value);

    UUID getServiceUuid();

    UUID getCharacteristicUuid();

    void registerEvent(String tag);

    void unregisterEvent(String tag);

    void release();

    void clearControllers();
}
