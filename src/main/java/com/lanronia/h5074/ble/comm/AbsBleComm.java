/*
 * Runs a queue of controllers over one GATT service and characteristic pair. Only the head is
 * sent, and responses, controller events and timeouts decide whether it is dropped or sent again.
 * startController, or addControllers followed by startNext, pushes the head through
 * ControllerComm, which writes it and arms a 3-second timeout. Matching notifications arrive
 * through parse, and EventBus events on the main thread drive retries, removal and the next send.
 * Subclasses supply the two UUIDs, and registerEvent must run before any event is received.
 */
package com.lanronia.h5074.ble.comm;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.h5074.ble.BleUtil;
import com.lanronia.h5074.ble.THGattCallbackImp;
import com.lanronia.h5074.ble.controller.AbsControllerEvent;
import com.lanronia.h5074.ble.controller.IController;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleComm implements IBleComm {
  /**
   * The head is the controller in flight. It stays queued until parse or a finishing event removes
   * it, so each startNext sends it again.
   */
  private ConcurrentLinkedQueue<IController> controllerQueue = new ConcurrentLinkedQueue<>();
  private ControllerComm controllerComm;
  protected String logTag = getClass().getSimpleName();
  /**
   * Counts consecutive retry events without data. Any event carrying data resets it, and so does
   * tripping the limit.
   */
  private int commFailCount;
  /**
   * Class name of the last registerEvent caller. Only that name can unregister, or any name while
   * this is null or empty.
   */
  private String registerKey;

  /**
   * The abstract UUID getters run here, before subclass fields are initialised, so overrides must
   * return constants, as H5074BleComm does with static fields.
   */
  public AbsBleComm() {
    Handler handler = new Handler(Looper.getMainLooper());
    UUID serviceUuid = getServiceUuid();
    UUID characteristicUuid = getCharacteristicUuid();
    controllerComm = new ControllerComm(handler, serviceUuid, characteristicUuid);
  }

  /**
   * With the default of 10, the eleventh consecutive retry resets the GATT events instead of
   * resending.
   */
  protected int getMaxFailTimes() {
    return 10;
  }

  @Override
  public void addControllers(IController... controllers) {
    controllerQueue.addAll(Arrays.asList(controllers));
  }

  @Override
  public void clearControllers() {
    controllerQueue.clear();
    controllerComm.cancelOvertime();
  }

  @Override
  public boolean connectBle(BluetoothDevice device) {
    if (device == null) return false;
    THGattCallbackImp imp = new THGattCallbackImp();
    return BleController.getInstance().connect(device, imp,false);
  }

  @Override
  public boolean connectBle(String mac) {
    BluetoothDevice device = BleController.getInstance().getRemoteDevice(mac);
    return connectBle(device);
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onAbsControllerEvent(AbsControllerEvent event) {
    boolean withData = event.isWithData();
    boolean write = event.isWrite();
    byte proType = event.getProType();
    byte commandType = event.getCommandType();
    boolean commandRetry = event.isNotify();
    if (LogInfra.openLog()) LogInfra.Log.i(logTag,
      "onAbsControllerEvent() proType = "
        + BleUtil.toHexByte(proType)
        + " ; commandType = "
        + BleUtil.toHexByte(commandType)
        + " ; commandRetry = "+ commandRetry
        + " ; write = " + write
        + " ; result = " + withData);

    // Example: retry counts 1 to 10 still fall through and resend the head. At 11 the counter
    // returns to 0 and the method returns without calling startNext.
    if (withData) commFailCount = 0;
    else if (commandRetry) {
      commFailCount += 1;
      if (LogInfra.openLog()) LogInfra.Log.i(logTag, "commFailTimes = " + commFailCount);
      if (commFailCount > getMaxFailTimes()) {
        commFailCount = 0;
        BleController.getInstance().resetGattEvents();
        return;
      }
    }

    // An event with neither data nor a retry request finishes the head, but only when its protocol
    // and command bytes match it, so a stale event cannot drop a different controller.
    if (!withData && !commandRetry) {
      IController controller = controllerQueue.peek();
      if (controller != null && controller.isSameController(proType, commandType)) {
        controllerQueue.remove(controller);
      }
    }

    // After a retry this is the same controller sent again.
    startNext();
  }

  @Override
  public void parse(byte[] data) {
    // The first two bytes are the protocol and command type, so shorter packets are ignored.
    if (data == null || data.length < 2) {
      return;
    }

    if (controllerQueue.isEmpty()) {
      return;
    }
    IController controller = controllerQueue.peek();
    if (controller == null) {
      return;
    }
    if (controller.isSameController(data[0], data[1])) {
      // The head is removed only when onResult returns true; otherwise it waits for more packets.
      // Nothing is sent from here.
      if (controller.onResult(true, data)) controllerQueue.remove(controller);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onBtStatusEvent(BTStatusEvent event) {
    boolean enabled = event.getEnabled();
    // Bluetooth turning off drops every pending controller and stops the timeout.
    if (!enabled) clearControllers();
  }

  @Override
  public void registerEvent(@NonNull String className) {
    synchronized (this) {
      registerKey = className;
      if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }
  }

  @Override
  public void startController(IController... controllers) {
    controllerQueue.addAll(Arrays.asList(controllers));
    startNext();
  }

  @Override
  public void startNext() {
    if (controllerQueue.isEmpty()) {
      controllerComm.cancelOvertime();
      return;
    }
    // While disconnected the queue is kept, and any armed timeout keeps running.
    if (!BleController.getInstance().isConnected()) return;
    IController controller = controllerQueue.peek();
    if (controller == null) {
      controllerComm.cancelOvertime();
      return;
    }
    controllerComm.sendController(controller);
  }

  @Override
  public void unregisterEvent(@NonNull String className) {
    synchronized (this) {
      if (TextUtils.isEmpty(registerKey) || registerKey.equals(className)) {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
      }
    }
  }
}
