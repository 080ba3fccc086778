/*
 * Routes the app's BLE traffic through one shared instance that owns a heart channel, a
 * history-data channel and a controller-queue channel. Incoming notifications go to the first
 * channel whose service and characteristic strings match. Callers register or unregister the
 * channels together by class name. Heart and history requests go out through the heart channel's
 * sendMsg, which DataController also reaches through this object as its IDataComm.
 */
package com.lanronia.h5074.ble.comm;

import android.bluetooth.BluetoothDevice;

import com.lanronia.h5074.ble.BleUtil;
import com.lanronia.h5074.ble.comm.data.DataController;
import com.lanronia.h5074.ble.comm.data.IData;
import com.lanronia.h5074.ble.comm.data.IDataComm;
import com.lanronia.h5074.ble.comm.heart.HeartController;
import com.lanronia.h5074.ble.comm.heart.IHeart;
import com.lanronia.h5074.ble.controller.IController;
import com.lanronia.h5074.chart.Sku;
import com.lanronia.h5074.chart.WaitingReadConfig;

public class BleProcessor implements IDataComm {
  private IHeart heartComm;
  private IData dataComm;
  private IBleComm bleComm;

  private BleProcessor() {
    heartComm = new HeartController();
    // Passing this makes DataController send its read commands through sendMsg below.
    dataComm = new DataController(this);
    bleComm = new H5074BleComm();
  }

  private static class Builder {
    private static BleProcessor instance = new BleProcessor();
  }

  /**
   * Taken from the holder class, so every caller shares the instance built there.
   */
  public static BleProcessor INSTANCE = Builder.instance;

  public boolean connectDevice(BluetoothDevice device) {
    return bleComm.connectBle(device);
  }

  public boolean connectByAddress(String mac) {
    return bleComm.connectBle(mac);
  }

  public boolean isUuidSupported(String serviceUuid, String characteristicUuid) {
    // Checks the channels in the same order as dispatchData, so it returns true exactly when
    // dispatchData would hand the packet to a parser.
    boolean heartSupported = heartComm.getServiceUuidArray().contains(serviceUuid) && heartComm.getCharacteristicUuidArray().contains(characteristicUuid);
    if (heartSupported) return true;
    boolean dateSupported = dataComm.getServiceUuidArray().contains(serviceUuid) && dataComm.getCharacteristicUuidArray().contains(characteristicUuid);
    if (dateSupported) return true;
    return bleComm.getServiceUuid().toString().equals(serviceUuid) && bleComm.getCharacteristicUuid().toString().equals(characteristicUuid);
  }

  public void dispatchData(String serviceUuid, String characteristicUuid, byte[] data) {
    boolean heartSupported = heartComm.getServiceUuidArray().contains(serviceUuid) && heartComm.getCharacteristicUuidArray().contains(characteristicUuid);
    if (heartSupported) {
      heartComm.parse(data);
      return;
    }
    boolean dateSupported = dataComm.getServiceUuidArray().contains(serviceUuid) && dataComm.getCharacteristicUuidArray().contains(characteristicUuid);
    if (dateSupported) {
      dataComm.parse(data);
      return;
    }
    // UUID.toString gives lowercase hex, so uppercase strings never match this channel.
    // DataController lists the same service string, so the characteristic decides between the two.
    // Packets that match no channel are dropped.
    if (bleComm.getServiceUuid().toString().equals(serviceUuid) && bleComm.getCharacteristicUuid().toString().equals(characteristicUuid)) {
      bleComm.parse(data);
      return;
    }
  }

  public void updateRegistration(boolean unregister, String className) {
    if (unregister) {
      heartComm.unregisterEvent(className);
      dataComm.unregisterEvent(className);
      bleComm.unregisterEvent(className);
    } else {
      heartComm.registerEvent(className);
      dataComm.registerEvent(className);
      bleComm.registerEvent(className);
    }
  }

  /**
   * Leaves the history-data channel's registration unchanged.
   */
  public void updateRegistrationNoData(boolean unregister, String className) {
    if (unregister) {
      heartComm.unregisterEvent(className);
      bleComm.unregisterEvent(className);
    } else {
      heartComm.registerEvent(className);
      bleComm.registerEvent(className);
    }
  }

  public void sendControllers(boolean clearBefore, IController... controllers) {
    // Clearing also cancels the pending timeout. When clearBefore is false, startNext sends
    // whichever controller is already at the head.
    if (clearBefore) bleComm.clearControllers();
    bleComm.addControllers(controllers);
    bleComm.startNext();
  }

  public void clearQueue(){
    bleComm.clearControllers();
  }

  public void requestHeartData() {
    byte[] value=BleUtil.buildPacket((byte) 51, (byte) 3,null);
    heartComm.sendMsg((byte) 51, (byte) 3, value);
  }

  //检查读历史
  public void startReadData(Sku sku, String deviceMac, WaitingReadConfig readConfig, int readStartTime) {
    // The minute-based start time becomes milliseconds here and is turned back into minutes inside
    // DataController.
    long readStartMillis = BleUtil.minutesToMillis(readStartTime);
    dataComm.startReadData(sku, deviceMac, readConfig, readStartMillis);
  }

  @Override
  public void sendMsg(byte proType, byte commandType, byte[] data) {
    heartComm.sendMsg(proType, commandType, data);
  }
}
