/*
 * Runs a queue of single-command controllers over one BLE connection. Only the head of the queue
 * is sent, and the queue advances when a reply or a write event resolves that head.
 * startController or addControllers fill the queue, startNext sends the head through
 * ControllerComm, and parse matches incoming packets against the head by their first two bytes.
 * When the queue is empty, parse hands packets to the heartbeat controller instead.
 * onControllerEventSucceeded and onControllerEventFailed trigger the next send and share
 * commFailTimes as a count of consecutive read failures. An EventBus registration lets a
 * Bluetooth-off status clear the queue.
 */
package com.lanronia.base2light.ble.comm;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsControllerEvent;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.HeartController;
import com.lanronia.base2light.ble.controller.IController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleComm implements ISingleBleComm {


    /**
     * The head is the command in flight. It is only peeked, never polled, so every startNext call
     * resends the same head until parse, a failed write or removeController takes it out.
     */
    public ConcurrentLinkedQueue<AbsSingleController> controllerQueue = new ConcurrentLinkedQueue<>();
    private List<String> registeredEvents = new ArrayList<>();
    /**
     * Consecutive read failures since the last successful event. It is reset to zero by
     * onControllerEventSucceeded, or once the limit has been passed.
     */
    protected int commFailTimes;
    private ControllerComm controllerComm;
    private HeartController heartController;

    protected String tag;

    public AbsBleComm() {
        tag = getClass().getSimpleName();
        heartController = new HeartController();
        Handler handler = new Handler(Looper.getMainLooper());
        // The service and characteristic getters are called from this constructor, so a subclass
        // override runs before that subclass's own fields are initialised and must not depend on
        // them.
        controllerComm = new ControllerComm(handler, getServiceUuid(), getCharacteristicUuid());
    }

    @Override
    public void addControllers(AbsSingleController... controller) {
        controllerQueue.addAll(Arrays.asList(controller));

    }

    @Override
    public void clearControllers() {
        controllerQueue.clear();
        // Clearing the queue does not cancel the pending timeout, so it is cancelled explicitly.
        controllerComm.cancelTimeout();
    }

    protected HeartController getHeartController() {
        return heartController;
    }

    protected void sendController(@NonNull AbsSingleController singleController) {
        controllerComm.send(singleController);
    }

    public void sendHeartBeat() {
        controllerComm.sendHeart(getHeartController());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBtStatusEvent(BTStatusEvent event) {
        // With Bluetooth switched off, pending commands cannot be delivered, so the whole queue is
        // dropped.
        if (!event.getEnabled()) {
            clearControllers();
        }
    }

    public void onControllerEventFailed(AbsControllerEvent event) {
        // Only events without data count as failures; an event carrying data is left to
        // onControllerEventSucceeded.
        if (event.hasData()) {
            return;
        }
        // The event's getCommandType2 value is used as the protocol byte and getProType as the
        // command byte when matching against the queue head below.
        byte proType = event.getCommandType2();
        byte commandType = event.getProType();
        boolean commandRetry = event.isRead();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onAbsControllerEvent() proType = " + BleUtil.byteToHex(proType) + " ; commandType = " + BleUtil.byteToHex(commandType) + " ; commandRetry = " + commandRetry + " ; write = " + event.isWrite());
        }
        // A read failure keeps the head queued so startNext sends it again. With the limit of 10,
        // the eleventh consecutive failure (commFailTimes 11 > 10) resets the counter, resets GATT
        // events and returns without sending anything.
        if (commandRetry) {
            commFailTimes++;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "commFailTimes = " + commFailTimes);
            }

            if (commFailTimes > getMaxFailTimes()) {
                commFailTimes = 0;
                BleController.getInstance().resetGattEvents();
                return;
            }
        } else {
            // A non-read failure is not retried: the head is dropped only if it is the controller
            // the event refers to, and then the next one is sent.
            IController absController = controllerQueue.peek();

            if (absController != null && absController.isSameController(proType, commandType)) {
                controllerQueue.remove(absController);
            }
        }
        startNext();
    }

    /**
     * The counter must exceed this value, not just reach it, before the GATT reset happens.
     */
    protected int getMaxFailTimes(){
        return 10;
    };

    private void dispatchHeartResult(byte proType,byte commandType, byte[] bytes) {
        if(getHeartController().isSameController(proType, commandType)){
            getHeartController().onResult(true,bytes);
        }
    }

    @Override
    public void parse(byte[] bytes) {
        // The first two bytes are the protocol and command types, so shorter packets cannot be
        // matched and are ignored.
        if (null == bytes || bytes.length < 2) {
            return;
        }
        byte proType = bytes[0];
        byte commandType = bytes[1];
        // With nothing queued, a packet can only be a heartbeat reply.
        if (controllerQueue.isEmpty()) {
            dispatchHeartResult(proType,commandType,bytes);
            return;
        }
        IController absController = controllerQueue.peek();
        // peek can still return null if another thread empties the queue after the isEmpty check.
        if (null == absController) {
            dispatchHeartResult(proType,commandType,bytes);
            return;
        }
        if (absController.isSameController(proType, commandType)) {
            // onResult decides completion: true removes the head and false keeps it. parse does
            // not send the next command itself, and packets that match neither the head nor the
            // heartbeat are dropped.
            boolean commandRetry = absController.onResult(true, bytes);
            if (commandRetry) {
                controllerQueue.remove(absController);
            }
        }
    }

    public void onControllerEventSucceeded(AbsControllerEvent event) {
        // Only events with data count as success. Such an event clears the failure streak and
        // sends whatever is now at the head.
        if (!event.hasData()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onAbsControllerEvent() proType = " + BleUtil.byteToHex(event.getCommandType2()) + " ; commandType = " + BleUtil.byteToHex(event.getProType()) + " ; commandRetry = " + event.isRead() + " ; write = " + event.isWrite());
        }

        commFailTimes = 0;
        startNext();
    }

    @Override
    public void registerEvent(@NonNull String eventName) {
        // All names share a single EventBus registration; duplicate names are ignored and register
        // is called only once.
        synchronized (this) {
            if (!registeredEvents.contains(eventName)) {
                registeredEvents.add(eventName);
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void release() {
        // Unregisters no matter how many names are still recorded, then empties the queue.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        registeredEvents.clear();
        clearControllers();
    }

    @Override
    public void removeController(byte commandType) {
        AbsSingleController controller = null;
        // The loop keeps overwriting its match, so only the last controller with this command type
        // is removed; earlier ones with the same type stay queued.
        for (AbsSingleController command : controllerQueue) {
            if (command.getCommandType() == commandType) {
                controller = command;
            }
        }
        if (controller != null) {
            controllerQueue.remove(controller);
        }
    }

    @Override
    public void sendExtController(AbsSingleController controller) {
        // sendOnce bypasses the queue, so this controller is never the head and parse never routes
        // a reply to it.
        controllerComm.sendOnce(controller);
    }

    @Override
    public void startController(AbsSingleController... controller) {
        controllerQueue.addAll(Arrays.asList(controller));
        startNext();
    }

    @Override
    public void startNext() {
        if (controllerQueue.isEmpty()) {
            controllerComm.cancelTimeout();
            return;
        }
        // While disconnected, the queue is kept and nothing is sent; a later startNext call
        // resumes from the same head.
        if (!BleController.getInstance().isConnected()) {
            return;
        }
        AbsSingleController controller = controllerQueue.peek();
        if (controller == null) {
            controllerComm.cancelTimeout();
        } else {
            controllerComm.send(controller);
        }
    }

    @Override
    public void unregisterEvent(@NonNull String eventName) {
        synchronized (this) {
            // An unknown name is ignored while other names remain. The bus is unregistered only
            // once the list becomes empty, or when it was already empty.
            if (registeredEvents.isEmpty() || registeredEvents.remove(eventName)) {
                if (registeredEvents.isEmpty()) {
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this);
                    }
                }
            }
        }
    }
}
