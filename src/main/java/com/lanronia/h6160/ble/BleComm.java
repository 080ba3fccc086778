/*
 * Single-device BLE command channel on a fixed service and characteristic. Besides the base queue,
 * it keeps a thread-safe queue of halfway controllers. startNext sends the head of that queue
 * first while connected, and parse offers each incoming packet to that head before the base
 * parser. A head leaves the queue when its onResult reports finish, when a data-less write event
 * matching it fails, or when the queue is cleared or replaced.
 */
package com.lanronia.h6160.ble;

import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsControllerEvent;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BleComm extends AbsBleComm {
    public static final UUID SERVICE_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");

    /**
     * Only the head is ever sent or matched, and it stays queued until removed.
     */
    private ConcurrentLinkedQueue<AbsSingleController> halfwayControllerQueue = new ConcurrentLinkedQueue<>();

    @Override
    public UUID getCharacteristicUuid() {
        return CHARACTERISTIC_UUID;
    }

    @Override
    public UUID getServiceUuid() {
        return SERVICE_UUID;
    }

    public void setHalfwayControllers(AbsSingleController... controllers) {
        // Clearing first makes each call replace the previous batch; null or empty input leaves
        // the queue empty.
        halfwayControllerQueue.clear();
        if (controllers != null && controllers.length > 0) {
            halfwayControllerQueue.addAll(Arrays.asList(controllers));
        }
    }

    private boolean parseHalfwayController(byte[] value) {
        if (halfwayControllerQueue.isEmpty()) return false;
        AbsSingleController controller = halfwayControllerQueue.peek();
        if (controller == null) return false;
        // Packets shorter than two bytes never match. The first two bytes are compared with the
        // head's identity through isSameController.
        if (value != null && value.length >= 2) {
            if (controller.isSameController(value[0], value[1])) {
                // A matching reply is consumed even when onResult returns false; the controller
                // then stays at the head and the next startNext sends it again.
                boolean finish = controller.onResult(true, value);
                if (finish) {
                    halfwayControllerQueue.remove(controller);
                }
                return true;
            }
        }
        return false;
    }

    private boolean startHalfwayController() {
        if (halfwayControllerQueue.isEmpty()) return false;
        // When not connected, control falls through to the base startNext and the halfway queue is
        // left untouched.
        if (!BleController.getInstance().isConnected()) return false;
        AbsSingleController controller = halfwayControllerQueue.peek();
        if (controller == null) return false;
        // The head is peeked, not polled, so the queue is unchanged until a result or failure
        // removes it.
        sendController(controller);
        return true;
    }

    @Override
    public void parse(byte[] bytes) {
        boolean isParsed = parseHalfwayController(bytes);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleComm", "parse() checkHalfwayControllersParse = " + isParsed);
        }
        // Packets consumed by the halfway head never reach the base parser.
        if (isParsed) return;
        super.parse(bytes);
    }

    @Override
    public void startNext() {
        boolean isStart = startHalfwayController();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleComm", "startNext() checkHalfwayControllers = " + isStart);
        }
        if (isStart) return;
        super.startNext();
    }

    @Override
    public void onControllerEventFailed(AbsControllerEvent event) {
        // Only a failed write without data can drop the halfway head, and only if it matches the
        // failed command's type pair. The base handler runs in every case.
        if (!event.hasData()) {
            byte commandType = event.getCommandType2();
            byte proType = event.getProType();
            boolean isRead = event.isRead();
            if (!isRead) {
                AbsController controller = halfwayControllerQueue.peek();
                if (controller != null && controller.isSameController(commandType, proType)) {
                    halfwayControllerQueue.remove(controller);
                }
            }
        }
        super.onControllerEventFailed(event);
    }

    @Override
    public void clearControllers() {
        // Clears the base queue and then the halfway queue, so no pending command remains in
        // either.
        super.clearControllers();
        halfwayControllerQueue.clear();
    }
}
