/*
 * Group version of the multiple-controller write path. It frames a write controller the same way
 * MultipleControllerComm does. It sends each frame to one device address, or, when the address is
 * empty, to all devices through GroupControllerV1. It has no read path, and no send result is
 * checked, so the drain never stops early.
 */
package com.lanronia.base2light.ble.comm;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.ble.group.v1.GroupControllerV1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class MultipleControllerCommGroup {
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler handler;
    private UUID serviceUuid;
    private UUID characteristicUuid;
    private RunnableOvertime overtime = new RunnableOvertime();
    /**
     * Replaced by a new queue on each sendWrite; each drain task captures the instance that was
     * current when it was scheduled.
     */
    private ConcurrentLinkedQueue<byte[]> packetQueue = new ConcurrentLinkedQueue<>();

    MultipleControllerCommGroup(Handler handler, UUID serviceUuid, UUID characteristicUuid) {
        this.handler = handler;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;

    }

    /**
     * Same 20-byte layout as MultipleControllerComm: header, command, sequence number, up to 16
     * payload bytes from offset 3, and BleUtil.checksum over the first 19 bytes at index 19.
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
        // For example, 9 queued frames give 9/4 = 2 plus 1, so 9000 ms, and 4 frames give 1, so
        // 3000 ms.
        int size = packetQueue.size();
        int rem = size % 4 == 0 ? 0 : 1;
        return Math.max(1, size / 4 + rem) * 3000L;
    }

    private void enqueue(AbsMultipleController controller) {
        List<byte[]> list = buildPackets(controller);
        packetQueue.addAll(list);
    }

    /**
     * A 16-byte value gives moreBytes = 0 and packs = 1, so one full content frame sits between
     * the start and end frames, 3 frames in all. A 17-byte value gives packs = 2, and the second
     * content frame holds 1 byte plus 15 zero bytes.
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
            // A fixed 16-byte buffer, so a short last chunk is zero-padded.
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

    private void drainQueue(final String mAddress) {
        // Captured so the task keeps iterating the queue it was given, even after a later
        // sendWrite swaps the field.
        final ConcurrentLinkedQueue<byte[]> queue = packetQueue;
        executor.execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                Iterator<byte[]> iterator = queue.iterator();
                while (iterator.hasNext()) {
                    byte[] bytes = iterator.next();
                    // An empty or null address selects sendMessageToAll instead of sending to a
                    // single device.
                    if (TextUtils.isEmpty(mAddress)) {
                        GroupControllerV1.instance.sendMessageToAll(serviceUuid, characteristicUuid, bytes);
                    } else {
                        GroupControllerV1.instance.sendMessage(mAddress, serviceUuid, characteristicUuid, bytes);
                    }
                    // Each frame is removed right after its send call, with a 300 ms pause before
                    // the next frame.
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
     * Only write controllers pass; the timeout covers this write's frames, so 5 frames give 6000
     * ms.
     */
    synchronized void sendWrite(final String mAddress, AbsMultipleController controller) {
        if (!controller.isWrite()) {
            return;
        }
        // Clearing empties the queue an earlier drain may still be iterating, and the fresh queue
        // means frames of this write never enter a queue that an earlier drain is reading.
        packetQueue.clear();
        packetQueue = new ConcurrentLinkedQueue<>();
        handler.removeCallbacks(overtime);
        overtime.setController(controller);
        enqueue(controller);
        long timeout = calcTimeout();
        handler.postDelayed(overtime, timeout);
        drainQueue(mAddress);
    }

}
