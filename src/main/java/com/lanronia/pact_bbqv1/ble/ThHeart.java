/*
 * Runs the heartbeat and the command queue on one GATT service and characteristic. It claims
 * frames that start with 0xAA or 0x33 and sends the payload of a lazily created ControllerHeart as
 * the heartbeat. Commands are fed one at a time from a concurrent queue: startController replaces
 * the queue and sends its head. Each 0x33 reply, timeout or controllerEvent is matched against
 * that head by protocol and command type. When the queue empties, or clearControllers is called,
 * the heartbeat restarts, and repeated retried failures close Bluetooth.
 */
package com.lanronia.pact_bbqv1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsControllerEvent;
import com.lanronia.base2newth.AbsHeartComm;
import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.base2newth.IController;
import com.lanronia.base2newth.IControllerComm;
import com.lanronia.ble.BleController;
import com.lanronia.pact_bbqv1.ble.controller.ControllerHeart;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ThHeart extends AbsHeartComm implements IControllerComm{
  /**
   * Pending commands. Only the head is ever sent or matched, and it leaves the queue when a
   * matching 0x33 reply's onResult returns true or when a matching failure will not be retried.
   */
  private final ConcurrentLinkedQueue<IController> controllerQueue=new ConcurrentLinkedQueue<>();
  protected ThHeart() {
  }
  /**
   * Same service and characteristic as ThNotifyComm; the two tell frames apart by their first
   * byte.
   */
  private static final UUID serviceUuid= UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
   private static final UUID characteristicUuid= UUID.fromString("494e5445-4c4c-495f-524f-434b535f2012");

  @Override
  public int parsePriority() {
    return 1;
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
  protected byte[] getHeartPayload() {
    // Created on the first heartbeat and kept. handleResponse sends 0xAA frames to this same
    // instance, so before it exists such frames are still claimed but dropped.
    if(controller==null){
      controller=new ControllerHeart();
    }
    return controller.getValue();
  }
   private ControllerHeart controller;
  @Override
  public boolean isSelfComm(String uuid, String characteristic, byte[] value) {
    if (!this.serviceUuid.toString().equals(uuid)) {
      return false;
    }
    if (!this.characteristicUuid.toString().equals(characteristic)) {
      return false;
    }
    if (value==null||value.length<2) {
      return false;
    }
    // Claims only 0xAA and 0x33 frames of at least two bytes; 0xEE frames on this characteristic
    // go to ThNotifyComm.
    if (value[0]==(byte)0xAA ||value[0]==(byte)0x33) {
      return true;
    }
    return false;
  }
  @Override
  public boolean parse(String uuid, String characteristic, byte[] value) {
    return handleResponse(value);
  }
  /**
   * Reads value[0] and value[1] without a length check, so it needs at least two bytes, which
   * isSelfComm requires before it accepts a frame.
   */
  private boolean handleResponse(byte[] value) {
     byte proType = value[0];
     byte commandType=value[1];
    if (proType == (byte) 0xAA){
       AbsSingleController absSingleController = this.controller;
       if (null != absSingleController) {
        absSingleController.onResult(true, value);
       }
      return true;
    }
    // A 0x33 reply is claimed only if it matches the queue head. The head is removed only when its
    // onResult returns true; otherwise it stays and waits for another reply.
    if (proType == (byte) 0x33){
       IController controller = this.controllerQueue.peek();
      if(controller==null){
         return false;
      }
      if (!controller.isSameController(proType, commandType)) {
         return false;
      }
      if (controller.onResult(true, value)) {
        this.controllerQueue.remove(controller);
      }
      return true;
    }
    return false;
  }
  @Override
  protected void onOvertime(byte proType, byte commandType) {
     IController controller = this.controllerQueue.peek();
    if(controller==null){
       return;
    }
    if (controller.getProType() != proType) {
       return;
    }
    if (controller.getCommandType() != commandType) {
       return;
    }
    controller.onResult(false, null);
  }
  @Override
  public void startController(AbsSingleController... controllers) {
    // Drops any unfinished commands before queuing the new batch in the given order.
    this.controllerQueue.clear();
    this.controllerQueue.addAll(Arrays.asList(controllers));
    next();
  }
  /**
   * An empty queue restarts the heartbeat. While disconnected, the queue is left as it is and
   * nothing is sent until next runs again.
   */
  private void next() {
    if (this.controllerQueue.isEmpty()) {
      startHeart();
      return;
    }
    if (!BleController.getInstance().isConnected()) {
       return;
    }
     IController controller = this.controllerQueue.peek();
    if(controller==null){
      startHeart();
      return;
    }
    sendController(controller);
  }
  @Override
  public void clearControllers() {
    this.controllerQueue.clear();
    startHeart();
  }
  @Override
  public void controllerEvent(AbsControllerEvent absControllerEvent) {
    boolean result = absControllerEvent.getResult();
    boolean write = absControllerEvent.getWrite();
    byte proType=absControllerEvent.getProType();
    byte commandType=absControllerEvent.getCommandType();
    boolean commandRetry=absControllerEvent.getCommandRetry();
    if (LogInfra.openLog()) {
      LogInfra.Log.i("ThHeart", "controllerEvent() proType = " + BleUtil.byteToHex(proType) + " ; commandType = " + BleUtil.byteToHex(commandType) + " ; commandRetry = " + commandRetry + " ; write = " + write + " ; result = " + result);
    }
    // Any success resets the count, and only retried failures add to it. With the limit of 5, the
    // sixth retried failure without a success in between resets the count, closes Bluetooth and
    // returns without calling next.
    if(result){
      commFailTimes=0;
    }else{
      if(commandRetry){
        commFailTimes++;
        if (LogInfra.openLog()) {
          LogInfra.Log.i("ThHeart", "commFailTimes = " + commFailTimes);
        }
        if (commFailTimes > maxCommFailTimes()) {
          commFailTimes = 0;
          BleController.getInstance().closeBt();
          return;
        }
      }
    }
    // A failure that will not be retried removes the head if it is the command reported, so next
    // moves on to the following one.
    if ((!result)&&(!commandRetry)) {
       IController controller = this.controllerQueue.peek();
      if (null != controller) {
          if (controller.isSameController(proType, commandType)) {
            this.controllerQueue.remove(controller);
          }
      }
    }
    next();
  }
  /**
   * Retried failures since the last success; subclasses can override maxCommFailTimes to change
   * the limit.
   */
  private int commFailTimes;
    protected int maxCommFailTimes() {
      return 5;
    }
    @Override
  protected boolean isHeartEnabled() {
    // The heartbeat is turned off while ThBle reports an OTA in progress.
    boolean inOta = ThBle.getInstance().inOta();
    if (LogInfra.openLog()) {
       LogInfra.Log.i("ThHeart", "isCanSendHeart() inOta = " + inOta);
    }
    return !inOta;
  }
}
