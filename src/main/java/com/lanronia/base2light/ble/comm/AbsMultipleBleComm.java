/*
 * Runs one multi-packet transfer at a time, using either an AbsMultipleController through
 * MultipleControllerComm or an AbsMultipleControllerV1 through MultipleControllerCommV1. A start
 * method stores the controller and sends it. parse offers each packet first to the multi-packet
 * handler and then to the V1 handler, and each matches by the first two bytes. Reads are
 * reassembled into packetStream from a start packet, numbered 16-byte data packets and an end
 * packet, and the outcome is handed to the controller's onResult. clearControllers resets both
 * controllers and all reassembly state after each finished or failed transfer, on Bluetooth off
 * and on release.
 */
package com.lanronia.base2light.ble.comm;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;
import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV1;
import com.lanronia.ble.event.BTStatusEvent;
import com.solritor.base2app.infra.LogInfra;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsMultipleBleComm implements IMultipleBleComm {

    private List<String> registeredEvents = new ArrayList<>();
    private MultipleControllerComm multiControllerComm;
    private MultipleControllerCommV1 multiControllerCommV1;
    private AbsMultipleController multiController;
    private AbsMultipleControllerV1 multiControllerV1;

    /**
     * Buffer for the read being reassembled; it is created by the start packet and is null before
     * that.
     */
    private ByteArrayOutputStream packetStream;
    /**
     * Number of data packets announced by the start packet, or -1 when no read is in progress.
     */
    private int expectedPackLen = -1;
    /**
     * Index of the last accepted data packet: 0 right after the start packet, -1 when idle.
     */
    private int receivedPackIndex = -1;

    protected String tag;

    public AbsMultipleBleComm() {
        tag = getClass().getSimpleName();
        final Handler handler = new Handler(Looper.getMainLooper());
        multiControllerComm = new MultipleControllerComm(handler, getServiceUuid(), getCharacteristicUuid());
        multiControllerCommV1 = new MultipleControllerCommV1(handler, getServiceUuid(), getCharacteristicUuid());
    }

    @Override
    public void clearControllers() {
        // Both timers are cancelled and both controllers dropped, so finishing either kind of
        // transfer also abandons the other.
        multiControllerComm.cancelTimeout();
        multiControllerCommV1.cancelOvertime();

        multiController = null;
        multiControllerV1 = null;
        packetStream = null;
        expectedPackLen = -1;
        receivedPackIndex = -1;
    }

    public boolean hasActiveController() {
        return multiController != null || multiControllerV1 != null;
    }

    public void onControllerEvent(AbsControllerEvent event) {
        // The event's getCommandType2 is compared with the controller's protocol type and
        // getProType with its command type. A match ends the transfer without calling onResult.
        if (multiController != null) {
            byte proType = multiController.getProType();
            byte commandType = multiController.getCommandType();
            if (event.getCommandType2() == proType && event.getProType() == commandType) {
                clearControllers();
                return;
            }
        }

        if (multiControllerV1 != null) {
            byte proType = multiControllerV1.getProType();
            byte commandType = multiControllerV1.getCommandType();
            if (event.getCommandType2() == proType && event.getProType() == commandType) {
                clearControllers();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBtStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()){
            clearControllers();
        }
    }

    @Override
    public void parse(byte[] bytes) {
        if (null == bytes || bytes.length < 2) {
            return;
        }

        // A packet consumed by the multi-packet handler is never offered to the V1 controller.
        boolean checkController = handleMultiPacket(bytes);

        if (!checkController) {
            checkController = handleMultiPacketV1(bytes);
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "parse() checkController = " + checkController);
        }
    }

    private boolean handleMultiPacket(byte[] bytes) {
        if (multiController == null) {
            return false;
        }
        if (multiController.isSameController(bytes[0], bytes[1])) {
            // Write transfers finish on the first matching reply, which is passed to onResult
            // unchanged.
            if (multiController.isWrite()) {
                multiController.onResult(true, bytes);
                clearControllers();
            } else {
                // A packet this short carries no length or payload, so it is reported as handled
                // but otherwise ignored.
                if (bytes.length <= 3) {
                    return true;
                }
                // bytes[2] marks the packet kind: 0 starts a read, -1 (0xFF) ends it, and any
                // other value is a data packet index.
                byte subCommand = bytes[2];
                if (subCommand == 0) {
                    // bytes[3] is the number of data packets to follow; a new start packet
                    // discards any partial buffer.
                    byte packLen = bytes[3];
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(tag, "packLen = " + packLen);
                    }
                    packetStream = new ByteArrayOutputStream();
                    expectedPackLen = packLen;
                    receivedPackIndex = 0;
                } else if (subCommand == -1) {
                    // For example, a start packet announcing 3, then data packets 1, 2 and 3, then
                    // the end packet give onResult 48 bytes; an end packet after only two data
                    // packets reports failure with null data.
                    if (isPacketComplete()) {
                        byte[] packData = packetStream.toByteArray();
                        multiController.onResult(true, packData);
                    } else {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.e(tag, "未读取完数据包就接收到了结束包");
                        }
                        multiController.onResult(false, null);
                    }
                    clearControllers();
                } else {
                    // Data packets must arrive in order 1, 2, 3 and so on. A gap, a repeat, or a
                    // data packet before any start packet (-1 + 1 = 0) fails the transfer.
                    if (receivedPackIndex + 1 != subCommand) {
                        // 发生丢包现象
                        if (LogInfra.openLog()) {
                            LogInfra.Log.e(tag, "发生丢包现象");
                        }
                        multiController.onResult(false, null);
                        clearControllers();
                    } else if (bytes.length < 3 + 16) {
                        multiController.onResult(false, null);
                        clearControllers();
                    } else {
                        receivedPackIndex = subCommand;
                        // Only bytes 3 to 18 are kept; anything after the sixteenth payload byte
                        // is ignored.
                        byte[] subBytes = new byte[16];
                        System.arraycopy(bytes, 3, subBytes, 0, subBytes.length);
                        packetStream.write(subBytes, 0, subBytes.length);
                    }
                }
            }
            return true;
        }
        return false;
    }

    private boolean handleMultiPacketV1(byte[] bytes) {
        if (multiControllerV1 == null) {
            return false;
        }
        // V1 transfers finish on the first matching reply.
        if (multiControllerV1.isSameController(bytes[0], bytes[1])) {
            multiControllerV1.onResult(true, bytes);
            clearControllers();
            return true;
        }
        return false;
    }

    private boolean isPacketComplete() {
        if (packetStream == null) {
            return false;
        }
        // The read is complete only when a start packet was seen and the last accepted index
        // equals the announced count.
        if (expectedPackLen != receivedPackIndex) {
            return false;
        }
        return expectedPackLen >= 0;
    }

    @Override
    public void registerEvent(@NonNull String eventName) {
        synchronized (this) {
            // All names share one EventBus registration, and duplicate names are ignored.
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
        // Unregisters whatever names remain, then abandons any active transfer.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        registeredEvents.clear();
        clearControllers();
    }

    @Override
    public void startMultiController(AbsMultipleController multipleController) {
        // Replaces any active controller without clearing reassembly state; only clearControllers
        // resets that state.
        this.multiController = multipleController;
        // Write controllers go out through sendWrite and all others through sendRead.
        if (multiController.isWrite()) {
            multiControllerComm.sendWrite(multiController);
        } else {
            multiControllerComm.sendRead(multipleController);
        }
    }

    @Override
    public void startMultiControllerV1(AbsMultipleControllerV1 multipleController) {
        // The V1 controller is always sent with sendWrite.
        this.multiControllerV1 = multipleController;
        multiControllerCommV1.sendWrite(multipleController);
    }

    @Override
    public void unregisterEvent(@NonNull String eventName) {
        synchronized (this) {
            // Unregisters once the last recorded name is removed, or if none was recorded;
            // otherwise unknown names are ignored.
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
