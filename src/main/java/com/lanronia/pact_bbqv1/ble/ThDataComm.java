/*
 * Reads stored temperature history from the device over the data characteristic. startDataOp
 * starts a worker thread and sends the prepare controller through the heart channel. A successful
 * EventHeartPrepare sets running and starts the time-range transfer. While running, each frame
 * resets a 5 s timeout and is parsed on the worker into TemDataCacheConfig. When the timeout fires
 * or retries run out, EventDataResult is posted and release tears everything down.
 */
package com.lanronia.pact_bbqv1.ble;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2newth.IControllerComm;
import com.lanronia.base2newth.IDataComm;
import com.lanronia.base2newth.data.DataTimeSet;
import com.lanronia.base2newth.data.EventDataProgress;
import com.lanronia.base2newth.data.EventDataResult;
import com.lanronia.base2newth.data.IBleOpData;
import com.lanronia.pact_bbqv1.ble.controller.ControllerHeartPrepare;
import com.lanronia.pact_bbqv1.ble.controller.ControllerHeartTimeRange;
import com.lanronia.pact_bbqv1.ble.event.EventDataOver;
import com.lanronia.pact_bbqv1.ble.event.EventDataQuerying;
import com.lanronia.pact_bbqv1.ble.event.EventHeartPrepare;
import com.lanronia.pact_bbqv1.ble.event.EventHeartTimeRange;
import com.lanronia.pact_bbqv1.config.TemDataCacheConfig;
import com.lanronia.pact_bbqv1.model.TemModel;
import com.lanronia.pact_bbqv1.pact.ThBroadcastUtil;
import com.lanronia.pact_bbqv1.ui.event.RefreshTemDateEvent;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThDataComm implements IDataComm, IBleOpData {
    private static final String TAG = "ThDataComm";
    /**
     * Message id of the single pending timeout on mainHandler.
     */
    private static final int WHAT_TIMEOUT = 0x64;
    /**
     * The transfer is ended once 5000 ms pass with no frame, querying event or successful
     * time-range event.
     */
    private static final int INTERVAL_TIME = 5 * 1000;
    private static final UUID SERVICE_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2013");

    /**
     * Static, so it is shared by every instance. It gates both isSelfComm and parse.
     */
    private static boolean running;
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            ThDataComm.this.dispatchMessage(what);
        }
    };
    /**
     * A new worker is made per startDataOp. Parsing and finishing both run on it, so cache writes
     * and the final release happen in arrival order.
     */
    private HandlerThread workThread;
    private Handler workHandler;
    private String deviceId;
    private String modelId;
    /**
     * Wall-clock time taken at start, used as the base for every reading's timestamp.
     */
    private long startTime;
    /**
     * One counter shared by the prepare and time-range handlers. Each resets it on success.
     */
    private int retryCount;
    /**
     * Counts stored readings rather than frames. Invalid and out-of-range readings are not
     * counted.
     */
    private int packageCount;

    @Override
    public UUID characteristicUUID() {
        return CHARACTERISTIC_UUID;
    }

    @Override
    public boolean inDataComm() {
        return running;
    }

    /**
     * Claims every frame on this service and characteristic while running, whatever the data.
     */
    @Override
    public boolean isSelfComm(String address, String characteristicUUID, byte[] data) {
        return running && SERVICE_UUID.toString().equals(address)
                && CHARACTERISTIC_UUID.toString().equals(characteristicUUID);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDataOver(EventDataOver event) {
        int packageNums = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDataOver() packageNums = " + packageNums);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDataQuerying(EventDataQuerying event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDataQuerying()");
        }
        // The device reports it is still busy, so the timeout window starts over.
        scheduleTimeout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeartPrepare(EventHeartPrepare event) {
        boolean result = event.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHeartPrepare() result = " + result);
        }
        // On failure no new prepare is sent from here. retryCount rises from 0 to 5 over five
        // failures, and the sixth failure ends the read with a false result.
        if (result) {
            retryCount = 0;
            running = true;
            startTransport();
        } else {
            if (retryCount < 5) {
                retryCount++;
            } else {
                FinishRunnable runnable = new FinishRunnable(false);
                workHandler.post(runnable);
            }
        }
        // The event is passed on to the heart controller in every branch.
        getController().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeartTimeRange(EventHeartTimeRange event) {
        boolean result = event.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHeartTimeRange() result = " + result);
        }
        if (result) {
            retryCount = 0;
            scheduleTimeout();
        }
        // This runs after a success too, so a success leaves retryCount at 1. Starting from 0
        // after prepare, five failures bring it to 5, and the next failure cancels the timeout and
        // finishes.
        if (retryCount < 5) {
            retryCount++;
        } else {
            cancelTimeout();
            FinishRunnable runnable = new FinishRunnable(false);
            workHandler.post(runnable);
        }
        getController().controllerEvent(event);
    }

    @Override
    public boolean parse(String address, String characteristicUUID, byte[] data) {
        // Frames are parsed only while running. true is returned even when not running, so the
        // frame counts as handled.
        if (running) {
            scheduleTimeout();
            ReceiveTemHumRunnable runnable = new ReceiveTemHumRunnable(data);
            workHandler.post(runnable);
        }
        return true;
    }

    private void parseData(byte[] data) {
        // All readings of one device and model go under a single key, "deviceId_modelId".
        String dateKey = deviceId + "_" + modelId;
        TemDataCacheConfig temDataCacheConfig = TemDataCacheConfig.read();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doParse dateKey = " + dateKey + "\t curTime = " + startTime);
        }
        byte[] timeByte = new byte[2];
        // Frame layout: bytes 0–1 hold a counter, bytes 2–19 hold nine 2-byte readings, so data
        // must hold at least 20 bytes.
        System.arraycopy(data, 0, timeByte, 0, 2);
        int timeNum = BleUtil.bytesToInt(timeByte, true);

        byte[] tem_humByte = new byte[18];
        System.arraycopy(data, 2, tem_humByte, 0, tem_humByte.length);
        for (int i = 0; i < tem_humByte.length; ) {
            // The two i++ run left to right, so each pair is read in frame order.
            float tem = ThBroadcastUtil.bytesToInt(tem_humByte[i++], tem_humByte[i++]);
            // The minute is the start minute minus the counter, and the counter drops per reading.
            // With counter 10, the nine readings fall at start minus 10 up to start minus 2,
            // oldest first.
            int minutes = com.lanronia.base2newth.chart.BleUtil.toMinutes(startTime) - timeNum;
            timeNum--;
            // -1 marks an invalid reading
            if (-1.0F != tem) {
                // The raw value is in hundredths, so 2534 becomes 25.34.
                float temValue = (float) (tem / 100.0);
                // The check uses the already-decremented counter, so the bounds are shifted by one;
                // only counters 0 to 120 are stored.
                if (timeNum >= 120) {
                    continue;
                } else if (timeNum < -1) {
                    continue;
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "currentTemp = " + temValue + "time = "
                            + com.lanronia.base2newth.chart.BleUtil.minutesToMillis(minutes));
                }
                temDataCacheConfig.insertDataRandom(dateKey,
                        new TemModel(temValue, com.lanronia.base2newth.chart.BleUtil.minutesToMillis(minutes)));
                packageCount++;
            }
        }
        // After every frame the whole cached list for the key is posted for display, with progress
        // carrying the running stored count.
        List<TemModel> cached = temDataCacheConfig.getData(dateKey);
        EventBus.getDefault().post(new RefreshTemDateEvent(cached));
        EventDataProgress.post(0, packageCount);
    }

    @Override
    public void release() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "release()");
        }
        // Clearing the static flag stops isSelfComm and parse from taking more frames.
        running = false;
        setEventBusRegistered(false);
        if (workHandler != null) {
            // Pending parses and finishes are dropped before the worker quits. Timeouts on the
            // main handler are dropped below.
            workHandler.removeCallbacksAndMessages(null);
        }
        if (workThread != null) {
            workThread.quitSafely();
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public UUID serviceUUID() {
        return SERVICE_UUID;
    }

    @Override
    public void startDataOp(String deviceId, String modelId, DataTimeSet dataTimeSet) {
        // An empty deviceId or modelId does nothing at all: no registration and no result event.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(modelId)) {
            setEventBusRegistered(true);
            this.deviceId = deviceId;
            this.modelId = modelId;
            packageCount = 0;
            // The worker thread runs at foreground priority.
            workThread = new HandlerThread("ThDataCommBleBbqV1", Process.THREAD_PRIORITY_FOREGROUND);
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
            startTime = System.currentTimeMillis();
            // running stays false until the prepare succeeds, so frames that arrive before then
            // are ignored.
            prepareRead();
        }
    }

    @Override
    public int parsePriority() {
        return 4;
    }

    private void dispatchMessage(int what) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doWhat() what = " + what);
        }
        // Only the timeout id is handled. Finishing is moved to the worker so it runs after frames
        // already queued there.
        switch (what) {
            case WHAT_TIMEOUT:
                FinishRunnable runnable = new FinishRunnable(false);
                workHandler.post(runnable);
                break;
        }
    }

    private void scheduleTimeout() {
        // Removing before sending keeps one pending timeout, always 5 s after the latest activity.
        mainHandler.removeMessages(WHAT_TIMEOUT);
        mainHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, INTERVAL_TIME);
    }

    private void cancelTimeout() {
        mainHandler.removeMessages(WHAT_TIMEOUT);
    }

    private void prepareRead() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "prepareReadData()");
        }
        ControllerHeartPrepare controller = new ControllerHeartPrepare();
        getController().startController(controller);
    }

    private void startTransport() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "transport()");
        }
        ControllerHeartTimeRange controller = new ControllerHeartTimeRange();
        getController().startController(controller);
    }

    private IControllerComm getController() {
        // The heart channel of the ThBle singleton carries the controllers and receives their
        // events.
        return ThBle.getInstance().getHeart();
    }

    private void setEventBusRegistered(boolean isRegistered) {
        if (isRegistered) {
            // The checks make repeated calls harmless. EventBus throws when an object registers
            // twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Posts the result and then releases. When run by the worker, it releases from the worker
     * thread itself.
     */
    private class FinishRunnable extends CaughtRunnable {
        private final boolean readOver;

        public FinishRunnable(boolean readOver) {
            this.readOver = readOver;
        }

        @Override
        protected void execute() {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "FinishRunnable readOver = " + readOver);
            }
            EventDataResult.post(readOver);
            ThDataComm.this.release();
        }
    }

    private class ReceiveTemHumRunnable extends CaughtRunnable {
        /**
         * Holds the frame as received until the worker parses it.
         */
        byte[] data;

        ReceiveTemHumRunnable(byte[] data) {
            this.data = data;
        }

        @Override
        protected void execute() {
            parseData(data);
        }
    }
}
