/*
 * Contract for a channel that claims UUID strings, parses their data and registers by key.
 */
package com.lanronia.h5072.ble.comm;

import java.util.List;

public interface IUuid {
    List<String> getServiceUuidArray();

    List<String> getCharacteristicUuidArray();

    void parse(byte[] data);

    void registerEvent(String eventKey);

    void unregisterEvent(String eventKey);
}
