/*
 * Sends multiple-controller commands to one service and characteristic on a single background
 * thread. Reads go out as one frame. Writes are split by buildPackets into start, numbered content
 * and end frames, which are queued and written one at a time. Each tracked send replaces the
 * handler's single pending timeout with one bound to the new controller.
 */
package com.lanronia.base2light.ble.comm;

import android.os.Handler;
import android.os.SystemClock;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class MultipleControllerComm {
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler handler;
    private UUID serviceUuid;
    private UUID characteristicUuid;
    private RunnableOvertime overtime = new RunnableOvertime();
    /**
     * Holds the frames of the current write, consumed from the head by the drain task; each
     * sendWrite clears it first.
     */
    private ConcurrentLinkedQueue<byte[]> packetQueue = new ConcurrentLinkedQueue<>();

    MultipleControllerComm(Handler handler, UUID serviceUuid, UUID characteristicUuid) {
        this.handler = handler;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;

    }

    /**
     * The payload goes at offsets 3 to 18 and BleUtil.checksum over the first 19 bytes fills the
     * last slot, so value may hold at most 16 bytes; buildPackets always passes exactly 16.
     */
    private static byte[] buildPacket(byte proType, byte cmdType, byte serialNumber, byte[] value) {
        byte[] packet = new byte[20];
        packet[0] = proType;
        packet[1] = cmdType;
        packet[2] = serialNumber;
        if (null != value) {
            System.arraycopy(value, 0, packet, 3, value.length);
        }
        packet[19] = BleUtil.checksum(packet, 19);
        return packet;
    }

    /**
     * 3 seconds for every started group of 4 queued packets, at least 3 seconds.
     */
    private long calcTimeout() {
        // For example, 6 queued frames give 6/4 = 1 plus 1 for the remainder, so 6000 ms, and 8
        // frames give 2, also 6000 ms; an empty queue still gets 3000 ms.
        int size = packetQueue.size();
        int rem = size % 4 == 0 ? 0 : 1;
        return Math.max(1, size / 4 + rem) * 3000L;
    }

    private void enqueue(AbsMultipleController controller) {
        List<byte[]> list = buildPackets(controller);
        packetQueue.addAll(list);
    }

    /**
     * Produces a start frame, one content frame per 16-byte chunk numbered from 1, and an end
     * frame. A 40-byte value gives moreBytes = 8 and packs = 2 + 1 = 3, so chunks of 16, 16 and 8
     * bytes and 5 frames in all. An empty value gives only the start and end frames.
     */
    static List<byte[]> buildPackets(AbsMultipleController controller) {
        List<byte[]> list = new ArrayList<>();
//start
        byte[] value = controller.getValue();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MultipleControllerComm", "makeWriteMultipleBytes() value = " + BleUtil.bytesToHex(value));
        }
        int len = value.length;
        int moreBytes = len % 16;
        boolean completeRegular = (moreBytes == 0);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MultipleControllerComm", "multiple value length = " + len + " ; moreBytes = " + moreBytes);
        }
        int packs = len / 16 + (completeRegular ? 0 : 1);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MultipleControllerComm", "packs = " + packs);
        }
        byte[] startBytes = BleUtil.buildPacket(controller.getProType(), controller.getCommandType(),
                new byte[]{0, (byte) packs, controller.getStartFlag()});
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MultipleControllerComm", "makeWriteMultipleBytes() startBytes = " + BleUtil.bytesToHex(startBytes));
        }
        list.add(startBytes);

//content
        int index = 0;
        for (int i = 1; i <= packs; i++) {
            int valueLen;
            if (i == packs && !completeRegular) {
                valueLen = moreBytes;
            } else {
                valueLen = 16;
            }
            // w is always 16 bytes, so a short last chunk is zero-padded to a full payload.
            byte[] w = new byte[16];
            byte[] temp = new byte[valueLen];
            System.arraycopy(value, index, temp, 0, valueLen);
            System.arraycopy(temp, 0, w, 0, valueLen);
            byte[] packBytes = buildPacket(controller.getProType(), controller.getCommandType(), (byte) i, w);
            list.add(packBytes);
            index += valueLen;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("MultipleControllerComm", "makeWriteMultipleBytes() packBytes = " + BleUtil.bytesToHex(packBytes));
            }
        }

//end
        byte[] endBytes = BleUtil.buildPacket(controller.getProType(), controller.getCommandType(), new byte[]{(byte) 0xff});
        list.add(endBytes);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MultipleControllerComm", "makeWriteMultipleBytes() endBytes = " + BleUtil.bytesToHex(endBytes));
        }
        return list;
    }

    private boolean writePacket(byte[] bytes) {
        return BleController.getInstance().sendData(serviceUuid, characteristicUuid, bytes);
    }

    private void drainQueue() {
        executor.execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                // Frames go out in order with a 300 ms pause after each, and a frame is removed
                // only after a successful write. The first failed write ends the task, leaving
                // that frame and the rest queued until the next sendWrite clears them.
                Iterator<byte[]> iterator = packetQueue.iterator();
                while (iterator.hasNext()) {
                    byte[] bytes = iterator.next();
                    boolean write = writePacket(bytes);
                    if (!write) {
                        return;
                    }
                    iterator.remove();
                    SystemClock.sleep(300);
                }
            }
        });
    }

    synchronized void cancelTimeout() {
        handler.removeCallbacks(overtime);
    }

    /**
     * Only read controllers pass: the value goes out as one frame with a fixed 10 s timeout,
     * through RunnableSendMsg with 100 ms and 3.
     */
    synchronized void sendRead(AbsMultipleController controller) {
        if (controller.isWrite()) {
            return;
        }
        handler.removeCallbacks(overtime);
        overtime.setController(controller);
        handler.postDelayed(overtime, 10000L);
        byte[] bytes = BleUtil.buildPacket(controller.getProType(), controller.getCommandType(), controller.getValue());
        executor.execute(new RunnableSendMsg(serviceUuid, characteristicUuid, 100L, 3, bytes));
    }

    synchronized void sendWrite(AbsMultipleController controller) {
        if (!controller.isWrite()) {
            return;
        }
        // Drops any frames left from an earlier write, so the timeout and the drain cover this
        // write only.
        packetQueue.clear();
        handler.removeCallbacks(overtime);
        overtime.setController(controller);
        enqueue(controller);
        // Computed after enqueue so it scales with this write's frame count; the 5 frames of a
        // 40-byte value give 6000 ms.
        long timeout = calcTimeout();
        handler.postDelayed(overtime, timeout);
        drainQueue();
    }

}
