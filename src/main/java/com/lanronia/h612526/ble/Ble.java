/*
 * Device-specific Bluetooth entry point: a single instance that supplies the single and multiple
 * command channels and the GATT callback to AbsBle. It also decides when the heartbeat may run.
 */
package com.lanronia.h612526.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
  /**
   * Reading Builder.instance triggers the holder class's initialization, and the JVM runs that
   * once, so every reader sees the same Ble.
   */
  public static Ble instance = Builder.instance;

  @Override
  protected AbsBleComm createBleComm() {
    return new BleComm();
  }

  @Override
  protected AbsMultipleBleComm createMultipleBleComm() {
    return new MultipleBleComm();
  }

  @Override
  protected BluetoothGattCallback createGattCallback() {
    return new GattCallbackImp();
  }



  @Override

  protected boolean isHeartAvailable() {
    // While the "updating" or "rebooting" flag is set, the heartbeat counts as available whatever
    // the multiple-channel state.
    if(UtilFlag.instance.getFlag("key_flag_updating")){
      return true;
    }
    if(UtilFlag.instance.getFlag("key_flag_rebooting")){
      return true;
    }
    return isMultipleReady();
  }



  private Ble() {
  }

  private static class Builder {
    private static Ble instance = new Ble();
  }
}
