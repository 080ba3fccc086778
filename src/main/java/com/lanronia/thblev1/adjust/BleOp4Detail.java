/*
 * Drives a Bluetooth session with one device. It connects to ext.bleAddress, reads the hard and
 * soft versions and the temCali and humCali values through a chain of controllers, then loads
 * stored data through ThBle's data channel. Progress is kept as an integer step, and each change
 * is posted to the main looper, where notifyStep() turns the current step into one
 * IBleOp4DetailResult callback. EventBus events drive the flow and are received only while
 * inComm(true) is in effect. onDestroy() tears it down once.
 */
package com.lanronia.thblev1.adjust;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.base2newth.data.DataConfig;
import com.lanronia.base2newth.data.DataTimeSet;
import com.lanronia.base2newth.data.IBleOp4Detail;
import com.lanronia.base2newth.data.IBleOp4DetailResult;
import com.lanronia.base2newth.data.IBleOpData;
import com.lanronia.base2newth.data.THMemoryUtil;
import com.lanronia.base2newth.db.DbController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.thblev1.ble.ControllerHardVersion;
import com.lanronia.thblev1.ble.ControllerHumCali;
import com.lanronia.thblev1.ble.ControllerSoftVersion;
import com.lanronia.thblev1.ble.ControllerSyncTime;
import com.lanronia.thblev1.ble.ControllerTemCali;
import com.lanronia.thblev1.ble.EventHardVersion;
import com.lanronia.thblev1.ble.EventHumCali;
import com.lanronia.thblev1.ble.EventSoftVersion;
import com.lanronia.thblev1.ble.EventSyncTime;
import com.lanronia.thblev1.ble.EventTemCali;
import com.lanronia.thblev1.ble.ThBle;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ThreadPoolUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOp4Detail implements IBleOp4Detail {
    /**
     * Runs on the main looper, so resultCallback is called on the UI thread. The step is read when
     * the message is handled, not when it was sent. For example, if updateStep3(1) and
     * updateStep3(3) both run before the looper reaches them, both messages report step 3, so
     * bleUnable fires twice.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            handleStepMessage(what);
        }
    };
    /**
     * Set only by inComm(). While false, connectBle() does nothing unless the app is in
     * background, and inBleing() returns false.
     */
    private boolean canComm;
    /**
     * Starts at -1. Step 2 is reported as bleDisconnect, 3 as bleUnable, 5 as infoOver and 6 as
     * dataLoading; any other value, including -1, 1 and 4, is reported as inBleComming.
     */
    private int step = -1;
    private ExtV1 ext;
    private IBleOp4DetailResult resultCallback;
    private IBleOpOver overListener;
    /**
     * Makes onDestroy() run its teardown only once.
     */
    private boolean destroyed;

    public BleOp4Detail(ExtV1 ext, IBleOp4DetailResult resultCallback, IBleOpOver overListener) {
        this.ext = ext;
        this.resultCallback = resultCallback;
        this.overListener = overListener;
    }

    private void notifyStep() {
        if (step == 2) {
            if (null != resultCallback) {
                resultCallback.bleDisconnect();
            }
        } else if (step == 3) {
            if (null != resultCallback) {
                resultCallback.bleUnable();
            }
        } else if (step == 5) {
            if (null != resultCallback) {
                resultCallback.infoOver();
            }
        } else if (step == 6) {
            if (null != resultCallback) {
                resultCallback.dataLoading();
            }
        } else {
            if (null != resultCallback) {
                resultCallback.inBleComming();
            }
        }
    }

    /**
     * Only what 1000 is acted on, and updateStep3 is the only sender.
     */
    private void handleStepMessage(int what) {
        switch (what) {
            case 1000:
                notifyStep();
                break;
            default:
                break;
        }
    }

    private IBleOpData getBleOpData() {
        return getThBle().getDataComm();
    }

    private ThBle getThBle() {
        return ThBle.instance;
    }

    /**
     * Fresh instances are made on each successful connect and handed to ThBle in this order: hard
     * version, sync time, tem cali, hum cali, soft version. The soft version result is what moves
     * step to 5.
     */
    private AbsSingleController[] createControllers() {
        return new AbsSingleController[]{
                new ControllerHardVersion(),
                new ControllerSyncTime(),
                new ControllerTemCali(),
                new ControllerHumCali(),
                new ControllerSoftVersion()
        };
    }

    /**
     * 储存全部信息读取完毕
     */
    private void onInfoOver() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "infoOver()");
        }
        updateStep3(5);
    }

    private void updateEventBusRegistration(boolean register) {
        if (register) {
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
     * 读取ble数据
     */
    private void loadBleData() {
        // Runs on a pool thread. It enables THMemoryUtil, then queries a DataTimeSet for this sku
        // and device from the last clear time recorded in DataConfig, with a last argument of 12 *
        // 60 * 60 = 43200. That set is handed to ThBle's data channel to start reading.
        THMemoryUtil.getInstance().setEnabled(true);
        DataConfig config = DataConfig.read();
        long lastDataClearTime = config.getLastDataClearTime(ext.sku, ext.device);
        DataTimeSet set = DbController.queryDataTimeSet(ext.sku, ext.device, lastDataClearTime, 12 * 60 * 60);
        IBleOpData dataComm = getBleOpData();
        dataComm.startDataOp(ext.sku, ext.device, set);
    }

    private void updateStep3(int step) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "updateStep() step = " + step);
        }
        // Every call posts one message, so every step change produces a callback, even when the
        // new value repeats the old one.
        this.step = step;
        uiHandler.sendEmptyMessage(1000);
    }

    @Override
    public void bleDataOver() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "bleDataOver() step = " + step);
        }
        // Only moves the loading step 6 to 5, which lets checkBleLoadData() start a new load and
        // makes inBleing() return false. No message is posted, so resultCallback is not told.
        if (step == 6) {
            step = 5;
        }
    }

    @Override
    public void checkBleLoadData() {
        boolean connected = BleController.getInstance().isConnected();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "loadData() step = " + step + " ; inComm = " + canComm + " ; connected = " + connected);
        }

        if (connected) {
            // A call while step is 6 returns here, so at most one load is started until
            // bleDataOver() or another step change moves step off 6.
            boolean inDataOping = step == 6;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOp4Detail", "checkBleLoadData() inDataOping = " + inDataOping);
            }
            if (inDataOping) {
                return;
            }
            // Step is set before the load is queued, so a call arriving in the meantime already
            // sees 6.
            updateStep3(6);
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    loadBleData();
                }
            });
        } else {
            // When not connected, this connects if communication is allowed; otherwise it tells
            // the listener the BLE data read is ignored.
            if (canComm) {
                connectBle();
            } else {
                if (null != overListener) {
                    overListener.ignoreBleReadData();
                }
            }
        }
    }

    @Override
    public void connectBle() {
        // The background check comes before the canComm check, so step 2 is reported in background
        // even when canComm is false.
        boolean isBackground = BaseApplication.getBaseApplication().isInBackground();
        if (isBackground) {
            updateStep3(2);
            return;
        }
        if (!canComm) {
            return;
        }
        // A true result sets step 1. onEventBleConnect later moves it to 4 on success or 2 on
        // failure.
        boolean result = getThBle().connectBle(ext.bleAddress);
        if (result) {
            updateStep3(1);
        } else {
            updateStep3(3);
        }
    }

    @Override
    public boolean inBleing() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "inBleing() step = " + step);
        }
        // Returns true for steps -1, 1, 4 and 6. Returns false for steps 2, 3 and 5, or whenever
        // canComm is false.
        if (!canComm) {
            return false;
        }
        if (step == 2) {
            return false;
        }
        if (step == 3) {
            return false;
        }
        if (step == 5) {
            return false;
        }
        return true;
    }

    @Override
    public void inComm(boolean canComm) {
        this.canComm = canComm;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "inComm() step = " + step + " ; canComm = " + canComm);
        }
        // The isRegistered checks keep repeated inComm(true) calls from registering twice.
        // inComm(false) unregisters before reporting bleOpOver.
        updateEventBusRegistration(canComm);
        if (!canComm) {
            if (null != overListener) {
                overListener.bleOpOver();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both callbacks are nulled, so handler messages still queued afterwards call nothing,
        // since notifyStep checks each one for null.
        if (!destroyed) {
            updateEventBusRegistration(false);
            destroyed = true;
            resultCallback = null;
            overListener = null;
            BleController.getInstance().closeBt();
        }
    }

    //--------------------------------------------------------------event bus------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBTStatus(BTStatusEvent event) {
        boolean btOpen = event.getEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "onEventBTStatus() btOpen = " + btOpen);
        }
        // Bluetooth turning on leads to a connect attempt, subject to connectBle's checks. Turning
        // off is reported as step 3.
        if (btOpen) {
            connectBle();
        } else {
            updateStep3(3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "onEventBleConnect() connectSuc = " + connectSuc);
        }
        if (connectSuc) {
            updateStep3(4);
            ThBle ble = getThBle();
            AbsSingleController[] controllers = createControllers();
            ble.startControllers(controllers);
        } else {
            updateStep3(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        // Each version and cali handler stores the value into ext only on success. Whatever the
        // result, it always forwards the event to ThBle.controllerEvent.
        if (event.getResult()) {
            String hardVersion = event.hardVersion;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOp4Detail", "onEventHardVersion() hardVersion = " + hardVersion);
            }
            ext.versionHard = hardVersion;
        }
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.getResult()) {
            String softVersion = event.version;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOp4Detail", "onEventSoftVersion() softVersion = " + softVersion);
            }
            ext.versionSoft = softVersion;
            // Only a successful soft version read moves step to 5; a failed one leaves step
            // unchanged. ext is updated before the event is forwarded.
            onInfoOver();
        }
        getThBle().controllerEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        boolean result = event.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "onEventSyncTime() result = " + result);
        }
        // The sync time result is only logged and forwarded; nothing is stored.
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemCali(EventTemCali event) {
        if (event.getResult()) {
            int temCali = event.caliValue;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOp4Detail", "onEventTemCali() temCali = " + temCali);
            }
            ext.temCali = temCali;
        }
        getThBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHumCali(EventHumCali event) {
        if (event.getResult()) {
            int humCali = event.humCali;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOp4Detail", "onEventHumCali() humCali = " + humCali);
            }
            ext.humCali = humCali;
        }
        getThBle().controllerEvent(event);
    }

    //--------------------------------------------------------------event bus------------------------------------------------------
}
