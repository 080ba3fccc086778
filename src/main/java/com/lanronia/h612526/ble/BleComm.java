/*
 * Pins the command channel to one fixed GATT service UUID and one characteristic UUID, both built
 * once when the class loads.
 */
package com.lanronia.h612526.ble;

import com.lanronia.base2light.ble.comm.AbsBleComm;

import java.util.UUID;

public class BleComm extends AbsBleComm {
  public static final UUID SERVICE_UUID;
  public static final UUID CHARACTERISTIC_UUID;

  static{
    SERVICE_UUID= UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    CHARACTERISTIC_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");
  }

  @Override
  public UUID getCharacteristicUuid() {
    return CHARACTERISTIC_UUID;
  }

  @Override
  public UUID getServiceUuid() {
    return SERVICE_UUID;
  }
}
