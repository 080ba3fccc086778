/*
 * Reads each probe's stored temperature history from the thermometer in turn and caches it per
 * device and probe. startDataOp starts a worker thread and sends set-probe-id. Each successful
 * reply event triggers the next command, first prepare and then time range, after which history
 * frames on the data characteristic reach parse and are decoded on the worker. An EventDataOver
 * moves on to the next probe after one second, and passing the last probe finishes with success. A
 * 5-second timeout, restarted by each frame, finishes with failure, and every finish ends in
 * release.
 */
package com.lanronia.bbqmulti.ble;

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
import com.lanronia.bbqmulti.ble.controller.ControllerHeartPrepare;
import com.lanronia.bbqmulti.ble.controller.ControllerHeartSetProbeId;
import com.lanronia.bbqmulti.ble.controller.ControllerHeartTimeRange;
import com.lanronia.bbqmulti.ble.event.EventDataOver;
import com.lanronia.bbqmulti.ble.event.EventDataQuerying;
import com.lanronia.bbqmulti.ble.event.EventHeartPrepare;
import com.lanronia.bbqmulti.ble.event.EventHeartSetProbeId;
import com.lanronia.bbqmulti.ble.event.EventHeartTimeRange;
import com.lanronia.bbqmulti.config.TemDataCacheConfig;
import com.lanronia.bbqmulti.model.ProbeId;
import com.lanronia.bbqmulti.model.TemModel;
import com.lanronia.bbqmulti.pact.ThBroadcastUtil;
import com.lanronia.bbqmulti.ui.event.RefreshTemDateEvent;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThDataComm implements IDataComm, IBleOpData {
    private static final String TAG = "ThDataCommMulti";
    private static final UUID SERVICE_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2013");
    /**
     * Static, so every instance shares it, and isSelfComm and inDataComm both read it. It is set
     * when a probe's exchange starts or a step succeeds, and it is cleared only by release.
     */
    private static boolean dataCommActive;
    /**
     * The 1-based probe being read. nextProbeId advances it, and startDataOp and release reset it
     * to 1.
     */
    private int probeId = 1;
    /**
     * Number of probes to read; nextProbeId finishes once probeId exceeds it. It stays 2 unless
     * setProbeCount is called.
     */
    private int probeCount = 2;
    private HandlerThread handlerThread;
    private Handler workHandler;
    /**
     * Runs on the main looper and holds the timeout message and the delayed next-probe step, while
     * parsing and finishing run on workHandler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int message = msg.what;
            ThDataComm.this.dispatchMessage(message);
        }
    };
    private String deviceSku;
    private String deviceId;
    /**
     * Reference time for stamping samples; it is set at start and again for each new probe.
     */
    private long startTime;
    /**
     * Failed replies for the current step. The sixth failure in a row finishes the session as
     * failed.
     */
    private int retryCount;
    /**
     * Samples accepted across all probes in this session, reported as progress.
     */
    private int dataCount;
    private TemDataCacheConfig cacheConfig;

    /**
     * Removing the old message first keeps a single pending timeout, so each call moves the
     * deadline to 5 s from now.
     */
    private void startTimeout() {
        mainHandler.removeMessages(10000);
        mainHandler.sendEmptyMessageDelayed(10000, 5000);
    }

    private void dispatchMessage(int message) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doWhat() what = " + message);
        }
        // Only the timeout code is handled. It ends the session as failed on the worker thread.
        if (message == 10000) {
            FinishRunnable finishRunnable = new FinishRunnable(false);
            workHandler.post(finishRunnable);
        }
    }

    private IControllerComm getHeartComm() {
        return ThBle.getInstance().getHeartComm();
    }

    private void sendPrepare() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "prepareReadData()");
        }
        ControllerHeartPrepare heartPrepare = new ControllerHeartPrepare();
        getHeartComm().startController(heartPrepare);
    }

    private void nextProbeId() {
        // With probeCount 2, the call made after probe 2 sets probeId to 3 and finishes with
        // readOver true instead of sending another command.
        probeId++;
        if (probeId > probeCount) {
            FinishRunnable finishRunnable = new FinishRunnable(true);
            workHandler.post(finishRunnable);
            return;
        }
        // A new probe restarts the clock and the retry budget before its set-probe-id command goes
        // out.
        startTime = System.currentTimeMillis();
        retryCount = 0;
        dataCommActive = true;
        sendSetProbeId(probeId);
    }

    /**
     * Synchronized and guarded by isRegistered, so repeated starts or releases never register
     * twice or unregister an absent subscriber. Exceptions are only printed.
     */
    private synchronized void registerEventBus(boolean register) {
        try {
            if (register) {
                boolean registered = EventBus.getDefault().isRegistered(this);
                if (!registered) {
                    EventBus.getDefault().register(this);
                }
            } else {
                boolean registered = EventBus.getDefault().isRegistered(this);
                if (registered) {
                    EventBus.getDefault().unregister(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelTimeout() {
        mainHandler.removeMessages(10000);
    }

    private void sendSetProbeId(int probeId) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "setProbeId()" + this.probeId);
        }
        ControllerHeartSetProbeId controllerHeart = new ControllerHeartSetProbeId(probeId);
        getHeartComm().startController(controllerHeart);
    }

    private void sendTimeRange() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "transport()");
        }
        ControllerHeartTimeRange timeRange = new ControllerHeartTimeRange();
        getHeartComm().startController(timeRange);
    }

    @Override
    public UUID characteristicUUID() {
        return CHARACTERISTIC_UUID;
    }

    @Override
    public boolean inDataComm() {
        return dataCommActive;
    }

    @Override
    public boolean isSelfComm(String serviceUUID, String characteristicUUID, byte[] value) {
        boolean sVal = "494e5445-4c4c-495f-524f-434b535f4857".equals(serviceUUID);
        boolean cVal = "494e5445-4c4c-495f-524f-434b535f2013".equals(characteristicUUID);
        // Frames on the data characteristic are claimed only while a read is active; otherwise
        // this returns false.
        boolean isConnected = dataCommActive && sVal && cVal;
        if (!isConnected) {
            return isConnected;
        }
        return true;
    }

    public void setProbeCount(int probeCount) {
        this.probeCount = probeCount;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDataOver(EventDataOver eventDataOver) {
        // The event's value is only logged. The move to the next probe waits one second on the
        // main handler, so release can still cancel it.
        int probeIds = eventDataOver.value;
        mainHandler.postDelayed(new CaughtRunnable() {
            @Override
            protected void execute() {
                nextProbeId();
            }
        }, 1000);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDataOver() packageNums = " + probeIds);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDataQuerying(EventDataQuerying eventDataQuerying) {
        // Each querying event restarts the 5 s timeout.
        startTimeout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeartPrepare(EventHeartPrepare eventHeartPrepare) {
        boolean result = eventHeartPrepare.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHeartPrepare() result = " + result);
        }
        // On success, the retry budget resets, the heartbeat queue is told, and the time-range
        // request follows. On failure, the event is only passed to the heartbeat communicator, and
        // the session ends once more than five failures have been counted.
        if (result) {
            retryCount = 0;
            dataCommActive = true;
            getHeartComm().controllerEvent(eventHeartPrepare);
            sendTimeRange();
        } else {
            if (retryCount < 5) {
                retryCount++;
            } else {
                FinishRunnable finishRunnable = new FinishRunnable(false);
                workHandler.post(finishRunnable);
            }
            getHeartComm().controllerEvent(eventHeartPrepare);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeartSetProbeId(EventHeartSetProbeId eventHeartSetProbeId) {
        boolean result = eventHeartSetProbeId.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHeartSetProbeId result = " + result);
        }
        // Success leads to the prepare command; failures follow the same count-then-finish rule as
        // prepare.
        if (result) {
            retryCount = 0;
            dataCommActive = true;
            getHeartComm().controllerEvent(eventHeartSetProbeId);
            sendPrepare();
        } else {
            if (retryCount < 5) {
                retryCount++;
            } else {
                FinishRunnable finishRunnable = new FinishRunnable(false);
                workHandler.post(finishRunnable);
            }
            getHeartComm().controllerEvent(eventHeartSetProbeId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeartTimeRange(EventHeartTimeRange eventHeartTimeRange) {
        boolean result = eventHeartTimeRange.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventHeartTimeRange() result = " + result);
        }
        // A successful time-range reply arms the timeout that later data frames keep restarting.
        if (result) {
            retryCount = 0;
            startTimeout();
        }
        if (retryCount < 5) {
            retryCount++;
        } else {
            cancelTimeout();
            FinishRunnable finishRunnable = new FinishRunnable(false);
            workHandler.post(finishRunnable);
        }
        getHeartComm().controllerEvent(eventHeartTimeRange);
    }

    @Override
    public boolean parse(String serviceUUID, String characteristicUUID, byte[] value) {
        // Frames that arrive while no read is active are still reported as handled but are
        // dropped. Each accepted frame restarts the timeout before it is parsed off the main
        // thread.
        if (dataCommActive) {
            startTimeout();
            ReceiveTemHumRunnable temHumRunnable = new ReceiveTemHumRunnable(value);
            workHandler.post(temHumRunnable);
        }
        return true;
    }

    private class ReceiveTemHumRunnable extends CaughtRunnable {
        byte[] data;

        ReceiveTemHumRunnable(byte[] data) {
            this.data = data;
        }

        @Override
        protected void execute() {
            parseTemHumData(this.data);
        }
    }

    /**
     * Needs at least 20 bytes, two for the offset and eighteen for nine readings, or
     * System.arraycopy throws. Samples are stored under sku, an underscore, the device id and the
     * probe number, e.g. S_D1 for probe 1.
     */
    private void parseTemHumData(byte[] value) {
        String key = deviceSku + "_" + deviceId + probeId;
        // First two bytes: time offset in minutes, followed by nine 2-byte temperature values
        byte[] bytes = new byte[2];
        System.arraycopy(value, 0, bytes, 0, 2);
        int minute = BleUtil.bytesToInt(bytes, true);
        byte[] timeAndTemArray = new byte[18];
        System.arraycopy(value, 2, timeAndTemArray, 0, 18);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "timeOffsetMinutes:" + minute);
        }
        List<TemModel> temModels = new ArrayList<>();
        // minute is post-decremented once per slot, even for skipped slots. With offset 3 and
        // startTime at minute T, the first slots are stamped T-3, T-2, T-1 and T. Later slots drop
        // the counter below 0 and are discarded. Only counters within 0..120 before decrement are
        // kept.
        for (int i = 0; i < 18; ) {
            float tem = ThBroadcastUtil.bytesToInt(timeAndTemArray[i], timeAndTemArray[i + 1]);
            int suppTime = com.lanronia.base2newth.chart.BleUtil.toMinutes(startTime) - (minute--);
            i += 2;
            if (-1 == tem) {
                continue;
            }
            // Raw readings are hundredths of a degree, so 2534 becomes 25.34.
            float temp = (float) (tem / 100.0);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "currentTemp:" + temp);
            }
            if (minute >= 120 || minute < -1) {
                continue;
            }
            TemModel model = new TemModel(temp, com.lanronia.base2newth.chart.BleUtil.minutesToMillis(suppTime));
            temModels.add(model);
            dataCount++;
        }
        // The whole cached list for this key is read back and posted to the UI, along with the
        // sample count running across all probes.
        cacheConfig.insertDataRandomList(key, temModels);
        List<TemModel> modelList = cacheConfig.getData(key);
        RefreshTemDateEvent refreshTemDateEvent = new RefreshTemDateEvent(modelList, ProbeId.valueOfid(probeId));
        EventBus.getDefault().post(refreshTemDateEvent);
        EventDataProgress.post(0, dataCount);
    }

    /**
     * Resets the shared state, unsubscribes, drops queued work on both handlers and asks the
     * worker looper to quit safely. Every finish calls this, so a new read needs startDataOp
     * again.
     */
    @Override
    public void release() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "release()");
        }
        probeId = 1;
        dataCommActive = false;
        cacheConfig = null;
        registerEventBus(false);
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public UUID serviceUUID() {
        return SERVICE_UUID;
    }

    @Override
    public void startDataOp(String sku, String deviceId, DataTimeSet dataTimeSet) {
        // An empty sku or device id makes this a no-op: no thread is started and no command is
        // sent.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(deviceId)) {
            return;
        }
        registerEventBus(true);
        this.deviceSku = sku;
        this.deviceId = deviceId;
        dataCount = 0;
        probeId = 1;
        retryCount = 0;
        // A fresh worker thread is created for each session because release quits the previous
        // one.
        handlerThread = new HandlerThread("ThDataCommBleBbqV1", Process.THREAD_PRIORITY_FOREGROUND);
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        cacheConfig = TemDataCacheConfig.read();
        startTime = System.currentTimeMillis();
        sendSetProbeId(probeId);
    }

    /**
     * Posts the read result, then tears everything down via release(). Only the finish after the
     * last probe passes true.
     */
    private class FinishRunnable extends CaughtRunnable {
        private final boolean readOver;

        public FinishRunnable(boolean readOver) {
            this.readOver = readOver;
        }

        @Override
        protected void execute() {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "FinishRunnable readOver = " + this.readOver);
            }
            EventDataResult.post(this.readOver);
            release();
        }
    }

    @Override
    public int parsePriority() {
        return 4;
    }
}
