/*
 * Drives the Bluetooth side of a device detail screen as a small step machine. It connects, reads
 * hardware version, time sync, temperature and humidity calibration and software version, then
 * loads stored readings. inComm(true) registers it on the EventBus and allows connecting;
 * connection and read results arrive as main-thread events that advance step and pass each reply
 * back to ThBle. Every step change posts message 1000 to a main-looper handler, which reports the
 * step current at that moment to the result callback. onDestroy ends it for good, dropping both
 * callbacks and closing Bluetooth.
 */
package com.lanronia.thblewifiv1.adjust;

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
import com.lanronia.base2newth.db.DbController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.thblewifiv1.ble.ControllerHardVersion;
import com.lanronia.thblewifiv1.ble.ControllerHumCali;
import com.lanronia.thblewifiv1.ble.ControllerSoftVersion;
import com.lanronia.thblewifiv1.ble.ControllerSyncTime;
import com.lanronia.thblewifiv1.ble.ControllerTemCali;
import com.lanronia.thblewifiv1.ble.EventHardVersion;
import com.lanronia.thblewifiv1.ble.EventHumCali;
import com.lanronia.thblewifiv1.ble.EventSoftVersion;
import com.lanronia.thblewifiv1.ble.EventSyncTime;
import com.lanronia.thblewifiv1.ble.EventTemCali;
import com.lanronia.thblewifiv1.ble.ThBle;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ThreadPoolUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOp4Detail implements IBleOp4Detail {
    /**
     * 控制中
     */
    private boolean inComm;
    /**
     * Set by onDestroy so repeated destroy calls do nothing.
     */
    private boolean destroyed;

    private IBleOpOver overCallback;
    private IBleOp4DetailResult resultCallback;
    /**
     * Device arguments shared with the caller: supplies sku, device and bleAddress, and receives
     * the versions and calibration values read from the device.
     */
    private ExtV1 extV1;
    /**
     * Runs notifyResult on the main thread regardless of which thread changed step, including the
     * pool thread path in checkBleLoadData.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            handleStep(what);
        }
    };

    /**
     * -1：初始状态；1：连接中；2：未连接；3：蓝牙不可用；4：读取基础信息中；5：完成基础信息读取；6：加载数据中
     */
    private int step = -1;

    public BleOp4Detail(ExtV1 extV1, IBleOp4DetailResult resultCallback, IBleOpOver overCallback) {
        this.extV1 = extV1;
        this.resultCallback = resultCallback;
        this.overCallback = overCallback;
    }

    /**
     * Maps step to one callback: 2 disconnected, 3 Bluetooth unavailable, 5 info read, 6 data
     * loading; every other value, including -1, 1 and 4, reports inBleComming. Each branch checks
     * resultCallback because onDestroy nulls it while a message may still be queued.
     */
    private void notifyResult() {
        if (step == 2) {
            if (resultCallback != null) {
                resultCallback.bleDisconnect();
            }
        } else if (step == 3) {
            if (resultCallback != null) {
                resultCallback.bleUnable();
            }
        } else if (step == 5) {
            if (resultCallback != null) {
                resultCallback.infoOver();
            }
        } else if (step == 6) {
            if (resultCallback != null) {
                resultCallback.dataLoading();
            }
        } else {
            if (resultCallback != null) {
                resultCallback.inBleComming();
            }
        }
    }

    private void handleStep(int what) {
        // 1000 is the only message this class posts, from updateStep5.
        if (what == 1000) {
            notifyResult();
        }
    }

    private IBleOpData getBleData() {
        return getThBle().getDataComm();
    }

    private ThBle getThBle() {
        return ThBle.instance;
    }

    /**
     * A fresh controller set is built for each successful connection; onEventSoftVersion is the
     * only handler that moves step to 5, which is why that controller stays last.
     */
    private AbsSingleController[] createControllers() {
        return new AbsSingleController[]{
                new ControllerHardVersion(),
                new ControllerSyncTime(),
                new ControllerTemCali(),
                new ControllerHumCali(),
                new ControllerSoftVersion(),//目前以这个通知是否结束所有协议的响应，因此要放到最后
        };
    }

    private void finishInfo() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "infoOver()");
        }
        updateStep5(5);
    }

    /**
     * Checks registration state first so repeated inComm calls with the same value neither
     * register twice nor unregister an object that is not registered.
     */
    private void registerEventBus(boolean isRegister) {
        if (isRegister) {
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
     * Runs on a pool thread. Reads this device's last clear time, queries the stored time set from
     * that point with 86400 / 3 = 28800 as the last argument, and hands sku, device and that set
     * to the Bluetooth data channel.
     */
    private void startDataLoad() {
        DataConfig dataConfig = DataConfig.read();
        ExtV1 deviceArgs = this.extV1;
        long lastClearTime = dataConfig.getLastDataClearTime(deviceArgs.sku, deviceArgs.device);
        DataTimeSet dataTimeSet = DbController.queryDataTimeSet(deviceArgs.sku, deviceArgs.device, lastClearTime, 86400 / 3);
        IBleOpData dataComm = getBleData();
        dataComm.startDataOp(deviceArgs.sku, deviceArgs.device, dataTimeSet);
    }

    /**
     * Only moves back from loading (6) to info read (5); it sets the field directly and posts no
     * message, so the result callback is not told.
     */
    @Override
    public void bleDataOver() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "bleDataOver() step = " + step);
        }
        if (step == 6) {
            step = 5;
        }
    }

    /**
     * Despite its name, sets any step value; each call posts one message, so the callback fires
     * once per call with whatever step is current when the message runs.
     */
    private void updateStep5(int step) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "updateStep() step = " + step);
        }
        this.step = step;
        handler.sendEmptyMessage(1000);
    }

    /**
     * Connected: starts one data load unless step is already 6. Not connected but inComm set:
     * tries to connect. Otherwise tells overCallback that the Bluetooth read is skipped. Step
     * becomes 6 before the pool task is queued, so a second call in between returns early rather
     * than loading twice.
     */
    @Override
    public void checkBleLoadData() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "loadData() step = " + step + " ; inComm = " + inComm);
        }
        boolean connect = BleController.getInstance().isConnected();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "loadData() step = " + step + " ; inComm = " + inComm + " ; connected = " + connect);
        }
        if (connect) {
            boolean inDataLoad = step == 6;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOp4Detail", "checkBleLoadData() inDataOping = " + inDataLoad);
            }
            if (inDataLoad) {
                return;
            }
            updateStep5(6);
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    startDataLoad();
                }
            });
        } else if (inComm) {
            connectBle();
        } else {
            if (overCallback != null) {
                overCallback.ignoreBleReadData();
            }
        }
    }

    /**
     * While the app is in the background it reports disconnected (2) without trying, even if
     * inComm is off. Otherwise it needs inComm, and the return of ThBle.connectBle picks step 1 or
     * 3; the real connection result arrives later in onEventBleConnect.
     */
    @Override
    public void connectBle() {
        if (BaseApplication.getBaseApplication().isInBackground()) {
            updateStep5(2);
            return;
        }
        if (!inComm) {
            return;
        }
        boolean isConnecting = getThBle().connectBle(extV1.bleAddress);
        if (isConnecting) {
            updateStep5(1);
        } else {
            updateStep5(3);
        }
    }

    /**
     * True only when inComm is set and step is not 2, 3 or 5, so -1, 1, 4 and 6 all count as still
     * busy with Bluetooth.
     */
    @Override
    public boolean inBleing() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "inBleing() step = " + step);
        }
        if (!inComm) {
            return false;
        }
        if (step == 2) {
            return false;
        } else if (step == 3) {
            return false;
        } else if (step == 5) {
            return false;
        }
        return true;
    }

    /**
     * Turning it off also unregisters from events and calls bleOpOver; turning it on only
     * registers and does not start a connection by itself.
     */
    @Override
    public void inComm(boolean canComm) {
        this.inComm = canComm;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "inComm() step = " + step + " ; canComm = " + canComm);
        }
        registerEventBus(canComm);
        if (!canComm) {
            if (overCallback != null) {
                overCallback.bleOpOver();
            }
        }
    }

    /**
     * The teardown, including BleController.closeBt, runs only once; step and the handler are left
     * as they are, so a queued message still runs but finds resultCallback null.
     */
    @Override
    public void onDestroy() {
        if (!destroyed) {
            registerEventBus(false);
            destroyed = true;
            resultCallback = null;
            overCallback = null;
            BleController.getInstance().closeBt();
        }
    }

    /**
     * Bluetooth switched on retries connectBle, which still needs inComm and the foreground;
     * switched off reports step 3 directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBTStatus(BTStatusEvent event) {
        boolean isBTOpen = event.getEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "onEventBTStatus() btOpen = " + isBTOpen);
        }
        if (isBTOpen) {
            connectBle();
        } else {
            updateStep5(3);
        }
    }

    /**
     * Success reports step 4 and starts the read controllers; failure reports step 2 and starts
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect ble) {
        boolean connectSuc = ble.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "onEventBleConnect() connectSuc = " + connectSuc);
        }
        if (connectSuc) {
            updateStep5(4);
            getThBle().startControllers(createControllers());
        } else {
            updateStep5(2);
        }
    }

    /**
     * Only a successful software version read finishes the info phase; on failure step stays at 4.
     * Like the other read handlers, it passes the event on to ThBle.controllerEvent whether or not
     * the read succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion version) {
        if (version.getResult()) {
            String softVersion = version.softVersion;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOp4Detail", "onEventSoftVersion() softVersion = " + softVersion);
            }
            extV1.versionSoft = softVersion;
            finishInfo();
        }
        getThBle().controllerEvent(version);
    }

    /**
     * Results are written into extV1 only on success, so a failed read leaves the earlier value in
     * place; the calibration handlers below work the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion version) {
        if (version.getResult()) {
            String hardVersion = version.hardVersion;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOp4Detail", "onEventHardVersion() hardVersion = " + hardVersion);
            }
            extV1.versionHard = hardVersion;
        }
        getThBle().controllerEvent(version);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemCali(EventTemCali cali) {
        if (cali.getResult()) {
            int temCali = cali.temCali;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOp4Detail", "onEventTemCali() temCali = " + temCali);
            }
            extV1.temCali = temCali;
        }
        getThBle().controllerEvent(cali);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHumCali(EventHumCali cali) {
        if (cali.getResult()) {
            int humCali = cali.humCali;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOp4Detail", "onEventHumCali() humCali = " + humCali);
            }
            extV1.humCali = humCali;
        }
        getThBle().controllerEvent(cali);
    }

    /**
     * The sync result is only logged; nothing is stored from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime syncTime) {
        boolean result = syncTime.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOp4Detail", "onEventSyncTime() result = " + result);
        }
        getThBle().controllerEvent(syncTime);
    }
}
