/*
 * Reads stored temperature and humidity history from a device three records at a time, working
 * backwards from the end time of each WaitingRead polled from the WaitingReadConfig. Each request
 * built by readValue carries the current end time. parse keeps records that fall inside the
 * window, queues them for the database and removes their indexes from config, then moves the end
 * time back by three or polls the next window. onSuccess reports progress and rebinds to
 * THListComm until no window is left; it then marks the remaining indexes invalid and finishes.
 * onFail retries while connected and otherwise finishes with a failure. Database writes and the
 * finish event run in order on a private HandlerThread, which the finish task quits.
 */
package com.lanronia.temhum.controller.multiple;

import android.os.Handler;
import android.os.HandlerThread;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.ble.BleController;
import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.AbsController;
import com.lanronia.temhum.db.DbController;
import com.lanronia.temhum.db.TemHum;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.WaitingReadConfig;
import com.lanronia.temhum.device.event.SyncProgressEvent;
import com.lanronia.temhum.device.event.THReadEvent;
import com.lanronia.temhum.device.model.WaitingRead;
import com.lanronia.temhum.util.TimeUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

public class THListController extends AbsController {
    private static final String TAG = THListController.class.getSimpleName();
    private String deviceAddress;
    private WaitingReadConfig config;
    /**
     * Consecutive failures; reset to zero on every success.
     */
    private int retryTimes;
    /**
     * The time window being read. It becomes null once config has no windows left, and that ends
     * the read.
     */
    private WaitingRead waitingRead;
    private Sku sku;
    /**
     * Count of records accepted by parse, reported as progress against config.getWaitingSize().
     */
    private int progress;
    private Handler handler;
    private HandlerThread thread;

    public THListController(Sku sku, String deviceAddress, WaitingReadConfig config) {
        super(false, false);
        this.sku = sku;
        this.deviceAddress = deviceAddress;
        this.config = config;
        this.waitingRead = config.pollWaitingRead();
        retryTimes = 0;
        thread = new HandlerThread("THListController", 10);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private boolean isAllFF(byte[] temHum) {
        for (byte b : temHum) {
            if (b != -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the five-byte read argument: byte 0 is zero and bytes 1 to 4 hold the end time in
     * minutes from BleUtil.intToBytes. This fits only if that call returns at most four bytes.
     * With no window, the current time in minutes is sent.
     */
    private byte[] translateRead() {
        byte[] result = new byte[5];
        result[0] = 0;
        int endTime;
        if (waitingRead == null) {
            LogInfra.Log.e(TAG, "waitingRead = null");
            endTime = TimeUtil.toMinutes(System.currentTimeMillis());
        } else {
            endTime = waitingRead.getEndTime();
        }
        byte[] endTimeArray = BleUtil.intToBytes(endTime, false);
        LogInfra.Log.e(TAG, "send time = " + endTime);
        System.arraycopy(endTimeArray, 0, result, 1, endTimeArray.length);
        return result;
    }

    @Override
    protected byte[] readValue() {
        // Request layout: byte 0 is -94, byte 1 is the type 3, bytes 2 to 6 come from
        // translateRead, and byte 19 is a checksum over bytes 0 to 18. All other bytes stay zero.
        byte[] result = new byte[20];
        result[0] = -94;
        result[1] = getType();
        byte[] endTimeArray = translateRead();
        System.arraycopy(endTimeArray, 0, result, 2, endTimeArray.length);
        byte crc = BleUtil.checksum(result, 19);
        result[19] = crc;
        return result;
    }

    @Override
    protected byte[] writeValue() {
        return null;
    }

    @Override
    protected void onFail() {
        // retryTimes is checked before it is incremented. Values 0, 1 and 2 pass, so up to three
        // retries follow the first failure; the fourth failure finishes. A retry also needs a
        // pending window and a live connection.
        boolean needRetry = waitingRead != null && retryTimes <= 2 && BleController.getInstance().isConnected();
        LogInfra.Log.e(TAG, "retryTimes = " + retryTimes + " ; needRetry = " + needRetry);
        if (needRetry) {
            retryTimes++;
            THListComm.getInstance().bindController(this);
        } else {
            // Unbinding makes THListComm's isReady false before the failure finish is posted.
            THListComm.getInstance().clearController();
            handler.post(new FinishRunnable(false));
        }
    }

    @Override
    protected void onSuccess() {
        retryTimes = 0;
        LogInfra.Log.i(TAG, "progress = " + progress);
        SyncProgressEvent.sendSyncProgressEvent(config.getWaitingSize(), progress);
        // With no window left, a copy of the indexes still waiting (never received) is marked
        // invalid. Both tasks run in order on the same thread, so the marking completes before the
        // finish event.
        if (waitingRead == null) {
            THListComm.getInstance().clearController();
            SaveInvalidDataRunnable saveInvalidDataRunnable = new SaveInvalidDataRunnable(new ArrayList<>(config.getWaitingIndexes()));
            handler.post(saveInvalidDataRunnable);
            handler.post(new FinishRunnable(true));
        } else {
            THListComm.getInstance().bindController(this);
        }
    }

    @Override
    public byte getType() {
        return 3;
    }

    @Override
    public boolean needParse() {
        return true;
    }

    @Override
    public void parse(byte[] value) {
        // Byte 0 is a status: 0 carries records, 1 abandons the current window, and any other
        // value changes nothing.
        byte resultType = value[0];
        LogInfra.Log.i(TAG, "resultType = " + resultType);
        if (waitingRead == null) {
            return;
        }
        if (resultType == 0) {
            // Layout for status 0: bytes 1 to 4 hold the first record's minute, little-endian,
            // followed by three four-byte records of two shorts each (temperature, then humidity).
            // Record i belongs to minute endTime - i.
            byte[] bytes = new byte[4];
            System.arraycopy(value, 1, bytes, 0, bytes.length);
            int endTime = BleUtil.readIntLittleEndian(bytes);
            int waitingEndTime = waitingRead.getEndTime();
            int waitingStartTime = waitingRead.getStartTime();
            byte[] temHum = new byte[4];
            int fromIndex = 5;
            List<TemHum> temHums = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                System.arraycopy(value, fromIndex, temHum, 0, temHum.length);
                fromIndex += temHum.length;
                // A record of four -1 bytes holds no data and is skipped. Its slot has already
                // advanced fromIndex.
                if (isAllFF(temHum)) {
                    continue;
                }
                int index = endTime - i;
                // Example: with window 100..200 and endTime 101, minutes 101 and 100 are kept and
                // 99 is dropped.
                if (index > waitingEndTime || index < waitingStartTime) {
                    continue;
                }
                int tem = BleUtil.bytesToShort(temHum[0], temHum[1]);
                int hum = BleUtil.bytesToShort(temHum[2], temHum[3]);
                TemHum humItem = new TemHum(tem, hum, BleUtil.minutesToMillis(index), 2);
                temHums.add(humItem);
                progress++;
                config.removeWaitingIndex(index);
            }
            if (!temHums.isEmpty()) {
                SaveDataRunnable saveDataRunnable = new SaveDataRunnable(temHums);
                handler.post(saveDataRunnable);
            }
            // Example: endTime 101 gives endFrom 98. With start 100, 98 is below the start, so the
            // next window is polled. With start 50, the window's end becomes 98 and the next
            // request asks from there.
            int endFrom = endTime - 3;
            if (endFrom < waitingStartTime) {
                LogInfra.Log.e(TAG, "读取下一段数据");
                waitingRead = config.pollWaitingRead();
            } else {
                waitingRead.setEndTime(endFrom);
            }
        } else if (0x01 == resultType) {
            waitingRead = config.pollWaitingRead();
        }
    }

    private class SaveInvalidDataRunnable extends CaughtRunnable {
        private List<Integer> invalidTemps;

        SaveInvalidDataRunnable(List<Integer> invalidTemps) {
            this.invalidTemps = invalidTemps;
        }

        @Override
        protected void execute() {
            DbController.markInvalidTimes(sku, deviceAddress, invalidTemps);
        }
    }

    private class SaveDataRunnable extends CaughtRunnable {
        private List<TemHum> temHumData;

        SaveDataRunnable(List<TemHum> temHumData) {
            this.temHumData = temHumData;
        }

        @Override
        protected void execute() {
            DbController.putHumData(sku, deviceAddress, temHumData);
        }
    }

    private class FinishRunnable extends CaughtRunnable {
        private boolean success;

        FinishRunnable(boolean success) {
            this.success = success;
        }

        @Override
        protected void execute() {
            LogInfra.Log.e(TAG, "FinishRunnable running");
            THReadEvent.sendRead(success);
            // Clearing pending messages and quitting the thread means no later post to handler
            // runs after the finish event.
            handler.removeCallbacksAndMessages(null);
            thread.quit();
        }
    }


}
