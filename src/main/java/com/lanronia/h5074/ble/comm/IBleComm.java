/*
 * Contract for a controller-queue channel: connect by device or address, queue and start
 * controllers, parse notifications, and register for events keyed by class name.
 */
package com.lanronia.h5074.ble.comm;

import android.bluetooth.BluetoothDevice;

import com.lanronia.h5074.ble.controller.IController;

import java.util.UUID;

public interface IBleComm {
  boolean connectBle(BluetoothDevice device);

  boolean connectBle(String mac);

  void addControllers(IController... controllers);

  UUID getServiceUuid();

  UUID getCharacteristicUuid();

  void startController(IController... controllers);

  void startNext();

  void clearControllers();

  void parse(byte[] data);

  void registerEvent(String className);

  void unregisterEvent(String className);
}
