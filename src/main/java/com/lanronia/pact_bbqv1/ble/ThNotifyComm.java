/*
 * Claims notification frames on the shared characteristic that begin with 0xEE and have more than
 * two bytes. It hands them to a DataOverNotifyParse and a DataQueryingNotifyParse, added in that
 * order, and turns off Wi-Fi notification.
 */
package com.lanronia.pact_bbqv1.ble;

import com.lanronia.base2newth.AbsNotifyComm;

import java.util.UUID;

public class ThNotifyComm extends AbsNotifyComm {
  public ThNotifyComm() {
    super();
    this.parsers.add(new DataOverNotifyParse());
    this.parsers.add(new DataQueryingNotifyParse());
  }
  @Override
  protected boolean needWifiNotify() {
    return false;
  }
  private static final UUID serviceUuid= UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
   private static final UUID characteristicUuid=UUID.fromString("494e5445-4c4c-495f-524f-434b535f2012");


  @Override
  public int parsePriority() {
    return 3;
  }

  @Override
  public UUID serviceUUID() {
    return serviceUuid;
  }

  @Override
  public UUID characteristicUUID() {
    return characteristicUuid;
  }

  @Override
  public boolean isSelfComm(String uuid, String characteristic, byte[] value) {
    if (!this.serviceUuid.toString().equals(uuid)) {
      return false;
    }
    if (!this.characteristicUuid.toString().equals(characteristic)) {
      return false;
    }
    // A 0xEE frame of exactly two bytes is rejected; 0xAA and 0x33 frames belong to ThHeart.
    if (value == null ||value.length<=2 || value[0]!=(byte)0xEE) {
      return false;
    }
    return true;
  }
}
