/*
 * Drives a history read from the device: startReadData sends a prepare command, and each confirmed
 * prepare or finished chunk pulls the next WaitingRead window from the config and asks the device
 * for it as two minute offsets back from the sync time. Incoming notifications are decoded on a
 * private background HandlerThread into timestamped TemHum rows, which are written to the database
 * while progress is posted. EventBus results arrive on the main thread, where a 10 second timer
 * restarts on each sign of activity and aborts the read if nothing comes. A session ends when
 * FinishRunnable runs on the read thread, posting THReadEvent with true for completion or false
 * for abort and tearing the threads down.
 */
package com.lanronia.h5072.ble.comm.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.h5072.ble.BleUtil;
import com.lanronia.h5072.ble.comm.heart.EventDataOver;
import com.lanronia.h5072.ble.comm.heart.EventDataQueryResult;
import com.lanronia.h5072.ble.comm.heart.EventDataQuerying;
import com.lanronia.h5072.ble.comm.heart.EventPrepareReadDataResult;
import com.lanronia.h5072.ble.comm.heart.Protocol;
import com.lanronia.h5072.chart.Sku;
import com.lanronia.h5072.chart.SyncProgressEvent;
import com.lanronia.h5072.chart.THReadEvent;
import com.lanronia.h5072.chart.WaitingRead;
import com.lanronia.h5072.chart.WaitingReadConfig;
import com.lanronia.h5072.chart.db.DbController;
import com.lanronia.h5072.chart.db.TemHum;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DataController implements IData {
    private static final String logTag = DataController.class.getSimpleName();
    private IDataComm dataComm;
    private Handler readHandler;
    private HandlerThread readThread;
    private WaitingReadConfig waitingReadConfig;
    private Sku sku;
    private String deviceId;
    private long syncTime;
    /**
     * Count of records stored so far in this session, reset to 0 by startReadData and posted with
     * waitingReadSize in every SyncProgressEvent.
     */
    private int progress;
    private int waitingReadSize;
    /**
     * Main-looper handler that owns the overtime timer; it runs on the same thread as the MAIN
     * subscribers, so the timer and the events are handled one at a time.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String deviceMac;
    private long startMillis;
    private static final List<String> serviceUuids = Collections.singletonList("494e5445-4c4c-495f-524f-434b535f4857");
    private static final List<String> characteristicUuids = Collections.singletonList("494e5445-4c4c-495f-524f-434b535f2013");
    /**
     * Fires after 10 seconds without activity; startOvertimeTimer rearms it on each accepted query
     * result, each querying event and each incoming packet.
     */
    private Runnable overtimeRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            abortRead("overtime");
        }
    };
    /**
     * Minute bounds of the window currently requested; parse snapshots them into each
     * ReceiveTemHumRunnable, so a later sendReadRequest does not shift packets that are already
     * queued.
     */
    private int rangeStart;
    private int rangeEnd;
    /**
     * False until the device confirms prepare; parse and handleTemHumData drop data while it is
     * false, and startReadData clears it.
     */
    private boolean readReady;

    public DataController(IDataComm dataComm) {
        this.dataComm = dataComm;
    }

    @Override
    public List<String> getCharacteristicUuidArray() {
        return characteristicUuids;
    }

    @Override
    public List<String> getServiceUuidArray() {
        return serviceUuids;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDataOver(EventDataOver eventDataOver) {
        // The chunk is complete, so the timer is stopped before the next window is requested; when
        // the config is empty, the same call finishes the session.
        cancelOvertimeTimer();
        int packs = eventDataOver.getPacks();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "packs = " + packs + " ; 读取下一段数据");
        }
        sendReadRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDataQueryResult(EventDataQueryResult event) {
        boolean result = event.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventDataQueryResult() result = " + result);
        }
        if (result) {
            // A true result means the read command was accepted, and the timer now waits for data
            // packets.
            startOvertimeTimer();
        } else {
            cancelOvertimeTimer();
            abortRead("dataQueryResult = false");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDataQuerying(EventDataQuerying event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventDataQuerying()");
        }
        startOvertimeTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPrepareReadDataResult(EventPrepareReadDataResult event) {
        boolean result = event.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventPrepareReadDataResult() result = " + result);
        }
        if (result) {
            readReady = true;
            sendReadRequest();
        } else {
            abortRead("prepareReadData command comm fail");
        }
    }

    @Override
    public void parse(byte[] value) {
        if (!readReady) {
            return;
        }
        // Each packet shows the link is alive, so the timeout is rearmed before the packet is
        // queued.
        startOvertimeTimer();
        // Decoding runs off the main thread; syncTime is passed in minutes because record times
        // are minute counts.
        readHandler.post(new ReceiveTemHumRunnable(BleUtil.millisToMinutes(syncTime), rangeStart, rangeEnd, value));
    }

    private class ReceiveTemHumRunnable extends CaughtRunnable {
        int curTime;
        int rangeStart;
        int rangeEnd;
        byte[] bytes;

        ReceiveTemHumRunnable(int curTime, int rangeStart, int rangeEnd, byte[] bytes) {
            this.curTime = curTime;
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
            this.bytes = bytes;
        }

        @Override
        protected void execute() {
            handleTemHumData(curTime, rangeStart, rangeEnd, bytes);
        }
    }

    /**
     * The first two bytes give how many minutes before curTime the first record lies, and each
     * following record is one minute later. For example, curTime 1000 with offset 5 gives records
     * at minutes 995 through 1000.
     */
    private void handleTemHumData(int curTime, int rangeStart, int rangeEnd, byte[] value) {
        // Rechecked here because the session may have been reset between posting and running.
        if (!readReady) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "curTime = " + curTime + " ; bytesHexStr = " + BleUtil.toHexWithPrefix(value));
        }
        byte[] bytes = new byte[2];
        // value must hold at least 20 bytes (2 + 6 × 3), or this copy or splitPackets throws.
        System.arraycopy(value, 0, bytes, 0, 2);
        List<TemHum> list = new ArrayList<>();
        int itemOffset = BleUtil.bytesToInt(bytes, true);
        LogInfra.Log.w(logTag, "timeOffsetMinutes = " + itemOffset);
        byte[][] packets = splitPackets(value);
        for (byte[] packet : packets) {
            int time = curTime - itemOffset;
            // Decremented before the skips, so empty and out-of-range slots still advance the
            // clock and later records keep their minute.
            itemOffset--;
            // A slot with three 0xFF bytes carries no reading.
            if (isEmptyPacket(packet)) {
                continue;
            }
            // Records outside the requested window are dropped; both bounds are inclusive.
            if (time > rangeEnd || time < rangeStart) {
                continue;
            }
            int[] ints = BleUtil.decodeTemperatureHumidity(packet);
            int tem = ints[0];
            int hum = ints[1];
            LogInfra.Log.i(logTag, "time = " + time + " ; tem = " + tem + " ; hum = " + hum);
            TemHum temHum = new TemHum(tem, hum, BleUtil.minutesToMillis(time), 2);
            list.add(temHum);
            progress++;
        }
        // Only non-empty batches reach the database, but progress is posted after every packet.
        if (!list.isEmpty()) {
            DbController.updateTemHum(sku, deviceId, list);
        }
        LogInfra.Log.i(logTag, "waitingReadSize = " + waitingReadSize + " ; progress = " + progress);
        SyncProgressEvent.post(waitingReadSize, progress);
    }

    /**
     * Converts the window ends into minutes back from the sync time and clamps times after it to
     * 0. With sync at minute 1000 and a window of 940 to 990, it returns {60, 10}.
     */
    private int[] calcOffsets(long readStartMillis, long readEndMillis, long syncTimeMillis) {
        int offsetStart = Math.max(BleUtil.millisToMinutes(syncTimeMillis) - BleUtil.millisToMinutes(readStartMillis), 0);
        int offsetEnd = Math.max(BleUtil.millisToMinutes(syncTimeMillis) - BleUtil.millisToMinutes(readEndMillis), 0);
        return new int[]{offsetStart, offsetEnd};
    }

    // the packet holds a 2-byte time offset followed by six 3-byte records
    private byte[][] splitPackets(byte[] bytes) {
        // Record k is copied from bytes 2 + 3k through 4 + 3k, so the last record ends at index
        // 19.
        byte[][] packets = new byte[6][3];
        int desPos = 0;
        int packSize = 3;
        for (byte[] packet : packets) {
            int startPos = 2 + desPos;
            System.arraycopy(bytes, startPos, packet, 0, packet.length);
            desPos += packSize;
        }
        return packets;
    }

    /**
     * Bytes are signed, so -1 is 0xFF; a slot counts as empty only if all three bytes are 0xFF.
     */
    private boolean isEmptyPacket(byte[] packet) {
        for (byte b : packet) {
            if (b != -1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void prepareReadData() {
        byte[] bytes = BleUtil.buildPacket(Protocol.pro_write_type, Protocol.pro_write_command_prepare_read_data, null);
        dataComm.sendMsg(Protocol.pro_write_type, Protocol.pro_write_command_prepare_read_data, bytes);
    }

    @Override
    public void registerEvent(String deviceMac) {
        // Locked so the MAC update and the check-then-register happen as one step with respect to
        // unregisterEvent.
        synchronized (this) {
            this.deviceMac = deviceMac;
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void startReadData(Sku sku, String deviceId, WaitingReadConfig waitingReadConfig, long syncTime) {
        // Cleared first so packets from an earlier session are ignored until the new prepare
        // succeeds.
        this.readReady = false;
        if (readHandler != null) {
            // Queued work on the previous thread is dropped and its looper stopped before the
            // fields are overwritten.
            readHandler.removeCallbacksAndMessages(null);
            readThread.quitSafely();
        }
        this.sku = sku;
        this.deviceId = deviceId;
        this.waitingReadConfig = waitingReadConfig;
        this.syncTime = syncTime;
        this.progress = 0;
        this.waitingReadSize = waitingReadConfig.getTotalSize();
        readThread = new HandlerThread("DataController", Process.THREAD_PRIORITY_BACKGROUND);
        readThread.start();
        readHandler = new Handler(readThread.getLooper());
        // The reply arrives as EventPrepareReadDataResult, which triggers the first read request.
        prepareReadData();
        this.startMillis = System.currentTimeMillis();
    }

    @Override
    public void unregisterEvent(String deviceMac) {
        synchronized (this) {
            // A call for a different MAC is ignored; with no stored MAC, any call unregisters.
            if (!TextUtils.isEmpty(this.deviceMac) && !this.deviceMac.equals(deviceMac)) {
                return;
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private class FinishRunnable extends CaughtRunnable {
        /**
         * True when the config ran out of windows, false when the read was aborted.
         */
        private boolean readOver;

        FinishRunnable(boolean readOver) {
            this.readOver = readOver;
        }

        @Override
        protected void execute() {
            cancelOvertimeTimer();
            if (LogInfra.openLog()) {
                LogInfra.Log.e(logTag, "FinishRunnable running readOver = " + readOver + " ; spendTimes = " + (System.currentTimeMillis() - startMillis));
            }
            THReadEvent.post(readOver);
            // This runs on the read thread itself; quitSafely lets this runnable finish before the
            // looper stops.
            releaseThreads();
        }
    }

    private void sendReadRequest() {
        // Without a started session there is nothing to request.
        if (waitingReadConfig == null) {
            return;
        }
        WaitingRead waitingRead = waitingReadConfig.poll();
        // No windows left means every range has been read.
        if (waitingRead == null) {
            readHandler.post(new FinishRunnable(true));
            return;
        }
        int[] offsets = calcOffsets(BleUtil.minutesToMillis(waitingRead.getStartTime()), BleUtil.minutesToMillis(waitingRead.getEndTime()), syncTime);
        if (LogInfra.openLog()) {
            LogInfra.Log.e(logTag, "offsetStart = " + offsets[0] + " ; offsetEnd = " + offsets[1]);
        }
        this.rangeStart = waitingRead.getStartTime();
        this.rangeEnd = waitingRead.getEndTime();
        // The payload is the start offset followed by the end offset, each encoded by shortToBytes
        // into two bytes.
        byte[] bytes = BleUtil.buildPacket(Protocol.pro_write_type, Protocol.pro_write_command_read_data, BleUtil.concat(BleUtil.shortToBytes(offsets[0], true), BleUtil.shortToBytes(offsets[1], true)));
        dataComm.sendMsg(Protocol.pro_write_type, Protocol.pro_write_command_read_data, bytes);
    }

    private void abortRead(String reason) {
        if (LogInfra.openLog()) {
            LogInfra.Log.e(logTag, "reason = " + reason);
        }
        // Does nothing before the first session or once the read thread has stopped.
        if (readThread != null && readThread.isAlive()) {
            readHandler.post(new FinishRunnable(false));
        }
    }

    private void startOvertimeTimer() {
        // Removing first keeps a single pending timeout, so each call restarts the full 10
        // seconds.
        mainHandler.removeCallbacks(overtimeRunnable);
        mainHandler.postDelayed(overtimeRunnable, 10000);
    }

    private void cancelOvertimeTimer() {
        mainHandler.removeCallbacks(overtimeRunnable);
    }

    /**
     * Called from FinishRunnable; it also removes the overtime timer and any other callbacks
     * posted through mainHandler.
     */
    public void releaseThreads() {
        readHandler.removeCallbacksAndMessages(null);
        readThread.quitSafely();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
