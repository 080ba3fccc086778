/*
 * Channel contract: the UUID strings it claims, packet parsing, and event registration keyed by
 * class name.
 */
package com.lanronia.h5074.ble.comm;

import java.util.List;

public interface IUuid {
  List<String> getServiceUuidArray();

  List<String> getCharacteristicUuidArray();

  void parse(byte[] data);

  void registerEvent(String className);

  void unregisterEvent(String className);

}
