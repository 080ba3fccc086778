/*
 * Supplies a map from string keys to the BLE service UUIDs an implementation supports.
 */
package com.lanronia.base2home.main;

import java.util.HashMap;
import java.util.UUID;

public interface IBleSupportServiceUuid {
    HashMap<String, UUID> getSupportBleUuid();
}
