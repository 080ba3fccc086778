/*
 * GATT service and characteristic UUIDs that create hands to both BLE senders.
 */
package com.lanronia.tool.barbecue;

import java.util.UUID;

public final class Constant {

  public static final UUID SERVICE_UUID =UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
  public static final UUID CHARACTERISTIC_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");
}
