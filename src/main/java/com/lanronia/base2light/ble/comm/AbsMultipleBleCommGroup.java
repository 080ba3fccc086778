/*
 * Runs the same single multi-packet transfer flow as AbsMultipleBleComm, but sends through the
 * group comm objects so a transfer can be addressed to a tag. startGroupMultiController and
 * startGroupMultiControllerV1 send to a given tag, while the interface start methods send without
 * one. parse offers each packet first to the multi-packet handler and then to the V1 handler; the
 * multi-packet handler reassembles reads from start, 16-byte data and end packets.
 * clearControllers drops both controllers, cancels both timers and resets the reassembly fields
 * after each finished or failed transfer, on Bluetooth off and on release.
 */
package com.lanronia.base2light.ble.comm;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ble.BleUtil;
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

public abstract class AbsMultipleBleCommGroup implements IMultipleBleComm {

    private List<String> registeredEvents = new ArrayList<>();
    private MultipleControllerCommGroup groupComm;
    private MultipleControllerCommV1Group groupCommV1;
    private AbsMultipleController multiController;
    private AbsMultipleControllerV1 multiControllerV1;

    /**
     * Reassembly buffer, created when a start packet arrives and null before that.
     */
    private ByteArrayOutputStream packetStream;
    /**
     * Both counters stay -1 while no read is in progress; a start packet sets the expected count
     * and sets the index to 0.
     */
    private int expectedPackLen = -1; // 期望包长度
    private int receivedPackIndex = -1; // 已接收包索引

    protected String tag;

    public AbsMultipleBleCommGroup() {
        tag = getClass().getSimpleName();
        final Handler handler = new Handler(Looper.getMainLooper());

        groupComm = new MultipleControllerCommGroup(handler, getServiceUuid(), getCharacteristicUuid());
        groupCommV1 = new MultipleControllerCommV1Group(handler, getServiceUuid(), getCharacteristicUuid());
    }

    @Override
    public void clearControllers() {
        // Cancelling both timers and dropping both controllers means that ending one kind of
        // transfer also abandons the other.
        groupComm.cancelTimeout();
        groupCommV1.cancelOvertime();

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
        // A matching event ends the transfer without calling onResult. getCommandType2 is compared
        // with the protocol type and getProType with the command type.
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

    public void startGroupMultiController(String tag, AbsMultipleController multiController) {
        // Replaces any active controller; the reassembly fields are reset only by
        // clearControllers.
        this.multiController = multiController;
        groupComm.sendWrite(tag, multiController);
    }

    public void startGroupMultiControllerV1(String tag, AbsMultipleControllerV1 multiController) {
        this.multiControllerV1 = multiController;
        // V1 group sends go through sendWriteToAddress with the tag, while startMultiControllerV1
        // uses sendWrite.
        groupCommV1.sendWriteToAddress(tag, multiController);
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

        // A packet handled by the multi-packet path is not offered to the V1 controller, and only
        // handled packets are logged.
        boolean checkController = handleMultiPacket(bytes);

        if (!checkController) {
            checkController = handleMultiPacketV1(bytes);
        }

        if (LogInfra.openLog() && checkController) {
            LogInfra.Log.i(tag, "parse() " + "多包解析结果" + " - bytes.str = " + BleUtil.bytesToHex(bytes));
        }
    }

    private boolean handleMultiPacket(byte[] bytes) {
        if (multiController == null) {
            return false;
        }
        if (multiController.isSameController(bytes[0], bytes[1])) {
            // Write transfers complete on their first matching reply, which is passed to onResult
            // as received.
            if (multiController.isWrite()) {
                multiController.onResult(true, bytes);
                clearControllers();
            } else {
                // Shorter packets carry no length or payload, so they are reported as handled
                // without changing state.
                if (bytes.length <= 3) {
                    return true;
                }
                // 0 starts a read, -1 (0xFF) ends it, and any other value is the index of a data
                // packet.
                byte subCommand = bytes[2];
                if (subCommand == 0) {
                    // Number of data packets announced; a new start packet discards any partial
                    // buffer.
                    byte packLen = bytes[3];
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(tag, "packLen = " + packLen);
                    }
                    packetStream = new ByteArrayOutputStream();
                    expectedPackLen = packLen;
                    receivedPackIndex = 0;
                } else if (subCommand == -1) {
                    // For example, a start announcing 2, then data packets 1 and 2, then the end
                    // delivers 32 bytes; an end after only packet 1 reports failure with null
                    // data.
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
                    // Packets must follow 1, 2, 3 in order. A gap, a repeat, or data before a
                    // start (-1 + 1 = 0) fails the transfer.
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
                        // Only the 16 bytes after the header are stored, and any extra trailing
                        // bytes are dropped.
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
        // V1 transfers complete on the first matching reply.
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
        // The read is complete only if a start packet set the count and exactly that many data
        // packets were accepted.
        if (expectedPackLen != receivedPackIndex) {
            return false;
        }
        return expectedPackLen >= 0;
    }

    @Override
    public void registerEvent(@NonNull String eventName) {
        synchronized (this) {
            // One EventBus registration serves all names, and duplicate names are ignored.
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
        this.multiController = multipleController;
        // Always uses sendWrite with a null tag, whether or not the controller reports isWrite;
        // parse still routes replies by isWrite.
        groupComm.sendWrite(null, multipleController);
    }

    @Override
    public void startMultiControllerV1(AbsMultipleControllerV1 multipleController) {
        this.multiControllerV1 = multipleController;
        // Untagged V1 send through sendWrite.
        groupCommV1.sendWrite(multipleController);
    }

    @Override
    public void unregisterEvent(@NonNull String eventName) {
        synchronized (this) {
            // Unregisters after the last recorded name is removed, or if none was recorded;
            // otherwise an unknown name is ignored.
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
