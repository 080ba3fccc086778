/*
 * Holds the OTA state. An operation object created by createOta marks an update as running, and
 * GATT write results are passed to it as success flags. resetOta stops and drops that object and
 * clears the rebooting flag, so inOta turns false again. Every other GATT callback is ignored.
 */
package com.lanronia.pact_bbqv1.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.lanronia.base2newth.IOta;
import com.lanronia.base2newth.data.THMemoryUtil;
import com.lanronia.pact_bbqv1.update.ota.IOtaOp;
import com.lanronia.pact_bbqv1.update.ota.OtaManager;

import java.io.File;

public class ThOta implements IOta {
  /**
   * Non-null exactly while an OTA is running; inOta derives its answer from this alone.
   */
  private IOtaOp otaOp;
  private boolean rebooting;
  public void createOta(){
     otaOp =new OtaManager();
  }
  public void resetOta(){
    rebooting=false;
    // Reads the field once into a local so the null check and the call use the same object.
    IOtaOp otaOp=this.otaOp;
    if(otaOp!=null){
      otaOp.stopOta();
    }
    this.otaOp = null;
    THMemoryUtil.getInstance().setVerbose(false);
  }
  public void setRebooting(boolean rebooting) {
    this.rebooting = rebooting;
  }
  /**
   * Does nothing unless createOta has been called since the last resetOta.
   */
  public void startOta(File otaFile) {
    IOtaOp otaOp = this.otaOp;
    if(otaOp==null){
      return;
    }
    otaOp.startOta(otaFile);
  }
  @Override
  public boolean inOta() {
    boolean inOta= this.otaOp != null;
    // Each query also switches THMemoryUtil verbose mode to match the OTA state, and resetOta
    // switches it off.
    THMemoryUtil.getInstance().setVerbose(inOta);
    return inOta;
  }
  @Override
  public boolean inRebotting() {
    return this.rebooting;
  }
  @Override
  public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    boolean isSuccess = status == BluetoothGatt.GATT_SUCCESS;
    IOtaOp otaOp = this.otaOp;
    if(otaOp!=null){
      otaOp.otaCommResult(isSuccess);
    }
  }
  @Override
  public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
  }
  @Override
  public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
  }
  @Override
  public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
  }
  @Override
  public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
  }
  @Override
  public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
  }
  @Override
  public void onServicesDiscovered(BluetoothGatt gatt) {
  }
}
