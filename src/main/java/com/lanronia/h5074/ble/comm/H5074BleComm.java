/*
 * Binds the controller queue to one fixed service and characteristic, held in static constants so
 * the base constructor can read them.
 */
package com.lanronia.h5074.ble.comm;

import java.util.UUID;

public class H5074BleComm extends AbsBleComm {
  private static final UUID serviceUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
  private static final UUID characteristicUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2011");

  @Override
  public UUID getCharacteristicUuid() {
    return characteristicUuid;
  }

  @Override
  public UUID getServiceUuid() {
    return serviceUuid;
  }
}
