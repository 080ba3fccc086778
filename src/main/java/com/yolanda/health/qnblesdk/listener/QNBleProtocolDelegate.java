/*
 * Host hooks that write bytes to, or read, a characteristic named by service and characteristic
 * UUID strings.
 */
package com.yolanda.health.qnblesdk.listener;

public interface QNBleProtocolDelegate {

    void writeCharacteristicValue(String serviceUUID, String writeCharacteristicUUID,
                                  byte[] value);

    void readCharacteristic(String serviceUUID, String readCharacteristicUUID);

}
