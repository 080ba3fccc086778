/*
 * Contract for a controller-queue channel: keyed event registration, connecting by device or
 * address, queueing and sending controllers, parsing packets, and the UUIDs it serves.
 */
package com.lanronia.h5072.ble.comm;

import android.bluetooth.BluetoothDevice;

import com.lanronia.h5072.ble.controller.IController;

import java.util.UUID;

public interface IBleComm {
    void registerEvent(String eventKey);

    void unregisterEvent(String eventKey);

    void clearControllers();

    boolean connectBle(BluetoothDevice device);

    boolean connectBle(String macAddress);

    void parse(byte[] bleData);

    void startController(IController... controllers);

    void addControllers(IController... controllers);

    void startNext();

    UUID getCharacteristicUuid();

    UUID getServiceUuid();
}
