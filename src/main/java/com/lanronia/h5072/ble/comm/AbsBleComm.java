/*
 * Runs a queue of controllers over one GATT characteristic, sending only the head of the queue.
 * startNext hands the head to ControllerComm, which writes it and arms a timeout. parse checks
 * incoming packets against the head by their first two bytes. Outcome events delivered over
 * EventBus on the main thread decide whether the head is retried, dropped or followed by the next
 * send. Too many failed retries, or Bluetooth being switched off, empties the queue.
 */
package com.lanronia.h5072.ble.comm;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.h5072.ble.BleUtil;
import com.lanronia.h5072.ble.THGattCallbackImp;
import com.lanronia.h5072.ble.controller.AbsControllerEvent;
import com.lanronia.h5072.ble.controller.IController;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleComm implements IBleComm {

    private String eventKey;
    /**
     * Counts consecutive failed outcomes that asked for a retry; any successful result sets it
     * back to zero.
     */
    private int commFailTimes;

    /**
     * The head is the controller being sent, and it stays queued until a reply or an outcome event
     * removes it.
     */
    private ConcurrentLinkedQueue<IController> controllers = new ConcurrentLinkedQueue<>();
    /**
     * Main-looper handler that turns delayed message codes into onMessage calls; code 100 is the
     * retry posted by onAbsControllerEvent.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            //Looper上的消息
            AbsBleComm.this.onMessage(msg.what);
        }
    };
    protected String tag = this.getClass().getSimpleName();

    private ControllerComm controllerComm;

    /**
     * Subclass UUID getters run here, before subclass instance fields are set, so they must not
     * depend on those fields.
     */
    public AbsBleComm() {
        Handler handler = new Handler(Looper.getMainLooper());
        controllerComm = new ControllerComm(handler, getServiceUuid() ,getCharacteristicUuid());
    }

    protected void onMessage(int what) {
        // 100: 发送下一条
        if (100 == what) {
            startNext();
        }
    }

    @Override
    public void addControllers(IController... controllers) {
        this.controllers.addAll(Arrays.asList(controllers));
    }

    /**
     * Removing earlier copies first keeps at most one pending message per code, so several
     * failures within the delay lead to a single retry.
     */
    protected void sendDelayedMessage(int message, long period) {
        handler.removeMessages(message);
        handler.sendEmptyMessageDelayed(message, period);
    }

    /**
     * Also drops a pending retry and the armed timeout, so nothing fires later for a controller
     * that is no longer queued.
     */
    @Override
    public void clearControllers() {
        handler.removeCallbacksAndMessages(null);
        controllers.clear();
        controllerComm.cancelOvertime();
    }

    @Override
    public boolean connectBle(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        return BleController.getInstance().connect(device, new THGattCallbackImp(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAbsControllerEvent(AbsControllerEvent event) {
        boolean result = event.hasResult();
        boolean write = event.isWrite();
        byte proType = event.getCommandType();
        byte commandType = event.getProType();
        boolean commandRetry = event.isReply();

        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onAbsControllerEvent() proType = " + BleUtil.byteToHex(proType) +
                    " ; commandType = " + BleUtil.byteToHex(commandType) +
                    " ; commandRetry = " + commandRetry +
                    " ; write = " + write +
                    " ; result = " + result);
        }

        if (result) {
            commFailTimes = 0;
        } else {
            if (commandRetry) {//重试
                commFailTimes++;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "commFailTimes = " + commFailTimes);
                }
                // With the default limit of 50, the 51st consecutive retry request empties the
                // queue and resets GATT events, and nothing is sent next.
                if (commFailTimes > getMaxCommFailTimes()) {
                    commFailTimes = 0;
                    clearControllers();
                    BleController.getInstance().resetGattEvents();
                    return;
                }
            }
        }

        // A failure without retry gives the head up only if it matches the event's two type bytes,
        // so an event for another controller cannot remove the head.
        if (!result && !commandRetry) {//删除之前的消息
            IController controller = controllers.peek();
            if (controller != null && controller.isSameController(proType, commandType)) {
                controllers.remove(controller);
            }
        }

        // A retry resends the same head after 200 ms through message 100; every other case sends
        // the current head at once.
        if (!result && commandRetry) {//失败
            sendDelayedMessage(100, 200L);
        } else {
            startNext();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBtStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()) {
            clearControllers();
        }
    }

    /**
     * Packets under two bytes are ignored because bytes 0 and 1 form the header compared against
     * the head.
     */
    @Override
    public void parse(byte[] bleData) {
        if (bleData == null || bleData.length < 2) {
            return;
        }

        if (controllers.isEmpty()) {
            return;
        }

        IController controller = controllers.peek();
        if (controller == null) {
            return;
        }

        boolean result = true;
        if (controller.isSameController(bleData[0], bleData[1])) {
            result = controller.onResult(result, bleData);
        } else {
            result = false;
        }
        // The head is dequeued only when the header matches and onResult returns true; parse
        // itself never sends the next controller.
        if (result) {
            controllers.remove(controller);
        }
    }

    protected int getMaxCommFailTimes() {
        return 50;
    }

    /**
     * The isRegistered check is needed because EventBus rejects registering the same subscriber
     * twice; a later call replaces the stored key.
     */
    @Override
    public void registerEvent(@NonNull String eventKey) {
        synchronized (this) {
            this.eventKey = eventKey;
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void startController(IController... controllers) {
        this.controllers.addAll(Arrays.asList(controllers));
        startNext();
    }

    @Override
    public void startNext() {
        if (controllers.isEmpty()) {
            controllerComm.cancelOvertime();
            return;
        }


        // While disconnected, the queue and any armed timeout stay as they are, so a later
        // startNext resumes from the same head.
        if (!BleController.getInstance().isConnected()) {
            return;
        }

        IController controller = controllers.peek();
        if (controller == null) {
            controllerComm.cancelOvertime();
            return;
        }
        controllerComm.sendController(controller);
    }

    @Override
    public void unregisterEvent(@NonNull String eventKey) {
        synchronized (this) {
            // Unregisters when no key was stored or the key matches, so a different key is
            // ignored; the stored key is not cleared.
            if (TextUtils.isEmpty(this.eventKey) || this.eventKey.equals(eventKey)) {
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            }
        }
    }
    @Override
    public boolean connectBle(String macAddress) {
        BluetoothDevice bleDevice = BleController.getInstance()
                .getRemoteDevice(macAddress);
        return connectBle(bleDevice);
    }


}
