/*
 * Runs the Bluetooth side of a device detail screen as a small step machine. It connects to the
 * device, runs a fixed chain of controllers that read versions, time and calibration into the
 * device object, and then starts a bulk data read over time ranges taken from the local database.
 * The step field is the shared state: updateStep7 sets it and posts a message to a main-looper
 * handler, which turns it into one callback on the result listener. inComm(true) has to come
 * first, because it registers for the EventBus events that drive the connection and controller
 * progress, and connectBle does nothing while canComm is false. onDestroy drops both listeners and
 * closes Bluetooth.
 */
package com.lanronia.thmultiblev1.adjust;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.base2newth.data.DataConfig;
import com.lanronia.base2newth.data.DataTimeSet;
import com.lanronia.base2newth.data.IBleMultiOpData;
import com.lanronia.base2newth.data.IBleOp4Detail;
import com.lanronia.base2newth.data.IBleOp4DetailResult;
import com.lanronia.base2newth.data.THMemoryUtil;
import com.lanronia.base2newth.db.DbController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.thmultiblev1.ble.ControllerCommOrder;
import com.lanronia.thmultiblev1.ble.ControllerHardVersion;
import com.lanronia.thmultiblev1.ble.ControllerHumCali;
import com.lanronia.thmultiblev1.ble.ControllerSoftVersion;
import com.lanronia.thmultiblev1.ble.ControllerSyncTime;
import com.lanronia.thmultiblev1.ble.ControllerTemCali;
import com.lanronia.thmultiblev1.ble.EventCommOrder;
import com.lanronia.thmultiblev1.ble.EventHardVersion;
import com.lanronia.thmultiblev1.ble.EventHumCali;
import com.lanronia.thmultiblev1.ble.EventSoftVersion;
import com.lanronia.thmultiblev1.ble.EventSyncTime;
import com.lanronia.thmultiblev1.ble.EventTemCali;
import com.lanronia.thmultiblev1.ble.ThBle;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ThreadPoolUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOp4Detail implements IBleOp4Detail {
    /**
     * Bound to the main looper, so every result callback runs on the main thread, including the
     * one requested from the pool thread in startReadData2.
     */
    private Handler handler;
    /**
     * -1 until the first update. 1 means connecting, 4 means connected with the controllers
     * running, 5 is set after the soft version arrives, and 6 covers the data read. 2 and 3 map to
     * bleDisconnect and bleUnable.
     */
    private int step;
    private boolean destroyed;
    private ExtV1 device;
    private IBleOp4DetailResult resultCallback;
    private IBleOpOver opOverCallback;
    /**
     * Set by inComm. While it is false, connectBle and checkBleLoadData start no connection and
     * inBleing returns false.
     */
    private boolean canComm;

    public BleOp4Detail(ExtV1 device,
                        IBleOp4DetailResult resultCallback,
                        IBleOpOver opOverCallback) {
        this.step = -1;
        this.device = device;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                BleOp4Detail.this.handleStepMessage(what);
            }
        };
        this.resultCallback = resultCallback;
        this.opOverCallback = opOverCallback;
    }

    /**
     * Reads step when the message is handled, not when it was posted, so two updates made before
     * the handler runs both report the later step. Any value not listed here, such as -1, 1 or 4,
     * reports inBleComming.
     */
    private void dispatchStep() {
        if (step == 2) {
            if (resultCallback != null) {
                resultCallback.bleDisconnect();
            }
            return;
        }
        if (step == 3) {
            if (resultCallback != null) {
                resultCallback.bleUnable();
            }
            return;
        }
        if (step == 5) {
            if (resultCallback != null) {
                resultCallback.infoOver();
            }
            return;
        }
        if (step == 6) {
            if (resultCallback != null) {
                resultCallback.dataLoading();
            }
            return;
        }
        if (resultCallback != null) {
            resultCallback.inBleComming();
        }
    }

    /**
     * 1000 is posted by updateStep7. 1001 is posted only by startReadData2 when a device name is
     * empty, so the screen can still show its chart although no read started.
     */
    private void handleStepMessage(int what) {
        if (what == 1000) {
            dispatchStep();
        } else if (what == 1001) {
            if (resultCallback != null) {
                resultCallback.showChart();
            }
        }
    }

    private IBleMultiOpData getMultiOpData() {
        return getBle().getDataComm();
    }

    private ThBle getBle() {
        return ThBle.instance;
    }

    /**
     * ControllerCommOrder is built from device.order. ControllerSoftVersion is last, and its
     * success is what moves the step to 5.
     */
    private AbsSingleController[] createControllers() {
        AbsSingleController[] controllers = new AbsSingleController[]{new ControllerCommOrder(device.order),
                new ControllerHardVersion(),
                new ControllerSyncTime(),
                new ControllerTemCali(),
                new ControllerHumCali(),
                new ControllerSoftVersion()};
        return controllers;
    }

    private void onInfoOver() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(BleOp4Detail.class.getSimpleName(), "infoOver()");
        }
        updateStep7(5);
    }

    /**
     * EventBus throws when the same subscriber registers twice, so repeated inComm(true) calls
     * must check registration first.
     */
    private void setEventBusRegistered(boolean on) {
        if (on) {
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
     * Runs on a pool thread. With order 0 the device itself is the main device and the sub name is
     * derived from it: device "AB" gives sub "AB_1". Otherwise the parent is the main device and
     * this device is the sub.
     */
    private void startReadData2() {
        THMemoryUtil.getInstance().setEnabled(true);
        String mainDevice = null;
        String subDevice = null;
        if (device.order == 0) {
            mainDevice = device.device;
            subDevice = mainDevice + "_1";
        } else {
            mainDevice = device.parentDevice;
            subDevice = device.device;
        }
        // An empty parent or device name stops the read here.
        if (TextUtils.isEmpty(mainDevice) || TextUtils.isEmpty(subDevice)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(BleOp4Detail.class.getSimpleName(), "startReadData() mainDevice = " + mainDevice + " ; subDevice = " + subDevice);
            }
            handler.sendEmptyMessage(1001);
            return;
        }
        String sku = device.sku;
        // Each device's range starts at the last clear time stored for that sku and device name.
        // Both queries pass 4 * 60 * 60 = 14400 as the last argument.
        long from = DataConfig.read().getLastDataClearTime(sku, mainDevice);
        DataTimeSet dataTimeSet1 = DbController.queryDataTimeSet(sku, mainDevice, from, 4 * 60 * 60);
        DataTimeSet dataTimeSet2 = DbController.queryDataTimeSet(sku, subDevice, DataConfig.read().getLastDataClearTime(sku, subDevice), 4 * 60 * 60);
        getMultiOpData().startDataOp(sku, mainDevice, dataTimeSet1, dataTimeSet2);
    }

    /**
     * Every step change the listener should hear about goes through here.
     */
    private void updateStep7(int step) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(BleOp4Detail.class.getSimpleName(), "updateStep() step = " + step);
        }
        this.step = step;
        this.handler.sendEmptyMessage(1000);
    }

    /**
     * Only moves out of the data-loading step, and posts no message, so no callback fires. After
     * step 6 becomes 5, checkBleLoadData can start another read and inBleing returns false.
     */
    @Override
    public void bleDataOver() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(BleOp4Detail.class.getSimpleName(), "bleDataOver() step = " + step);
        }
        if (step == 6) {
            step = 5;
        }
    }

    /**
     * Three paths. If connected and not loading, it starts a read. If not connected but
     * communication is allowed, it connects first. Otherwise it tells the over-listener the read
     * is skipped. Step 6 is set before the pool task is queued, so a second call during the read
     * returns early.
     */
    @Override
    public void checkBleLoadData() {
        boolean connected = BleController.getInstance().isConnected();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(BleOp4Detail.class.getSimpleName(), "loadData() step = " + step + " ; inComm = " + canComm + " ; connected = " + connected);
        }
        if (connected) {
            boolean inDataOping = step == 6;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(BleOp4Detail.class.getSimpleName(), "checkBleLoadData() inDataOping = " + inDataOping);
            }
            if (inDataOping) {
                return;
            }
            updateStep7(6);
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    startReadData2();
                }
            });
        } else if (canComm) {
            connectBle();
        } else {
            if (opOverCallback != null) {
                opOverCallback.ignoreBleReadData();
            }
        }
    }

    @Override
    public void connectBle() {
        // Checked before canComm, so step 2 is reported in the background even when communication
        // is off.
        boolean background = BaseApplication.getBaseApplication().isInBackground();
        if (background) {
            updateStep7(2);
            return;
        }
        if (!canComm) {
            return;
        }
        // On success, step 1 stays until EventBleConnect moves it to 4 or 2.
        boolean connectBle = getBle().connectBle(device.bleAddress);
        if (connectBle) {
            updateStep7(1);
        } else {
            updateStep7(3);
        }
    }

    @Override
    public boolean inBleing() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(BleOp4Detail.class.getSimpleName(), "inBleing() step = " + step);
        }
        if (!canComm) return false;
        if (step == 2) return false;
        if (step == 3) return false;
        if (step == 5) return false;
        return true;
    }

    @Override
    public void inComm(boolean canComm) {
        this.canComm = canComm;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(BleOp4Detail.class.getSimpleName(), "inComm() step = " + step + " ; canComm = " + canComm);
        }
        // Registering here is what lets the Bluetooth status, connect and controller events below
        // reach this object.
        setEventBusRegistered(canComm);
        if (!canComm) {
            if (this.opOverCallback != null) {
                this.opOverCallback.bleOpOver();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The flag makes repeat calls do nothing, so closeBt runs only once. The nulled listeners
        // also silence any handler message that is still queued.
        if (!destroyed) {
            setEventBusRegistered(false);
            destroyed = true;
            resultCallback = null;
            opOverCallback = null;
            BleController.getInstance().closeBt();
        }
    }

    /**
     * MAIN_ORDERED queues each delivery on the main thread even when it is posted from there, so
     * these handlers never run inside the poster's call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBTStatus(BTStatusEvent event) {
        boolean btOpen = event.getEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(BleOp4Detail.class.getSimpleName(), "onEventBTStatus() btOpen = " + btOpen);
        }
        // Turning Bluetooth on retries the connection, still subject to the background and canComm
        // checks. Turning it off reports step 3.
        if (btOpen) {
            connectBle();
        } else {
            updateStep7(3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        boolean connectSuc = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(BleOp4Detail.class.getSimpleName(), "onEventBleConnect() connectSuc = " + connectSuc);
        }
        if (connectSuc) {
            // Step 4's message is queued before the controllers start.
            updateStep7(4);
            getBle().startControllers(createControllers());
        } else {
            updateStep7(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventCommOrder(EventCommOrder event) {

        if (event.getResult()) {
            int order = event.orderValue;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(BleOp4Detail.class.getSimpleName(), "onEventCommOrder() order = " + order);
            }
        }
        // Each controller handler ends by passing its event back to ThBle whether or not the
        // result succeeded. Fields on device change only on success.
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.getResult()) {
            String hardVersion = event.hardVersion;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(BleOp4Detail.class.getSimpleName(), "onEventHardVersion() hardVersion = " + hardVersion);
            }
            this.device.versionHard = hardVersion;
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHumCali(EventHumCali event) {
        if (event.getResult()) {
            int humCali = event.calibration;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(BleOp4Detail.class.getSimpleName(), "onEventHumCali() humCali = " + humCali);
            }
            this.device.humCali = humCali;
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.getResult()) {
            String softVersion = event.version;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(BleOp4Detail.class.getSimpleName(), "onEventSoftVersion() softVersion = " + softVersion);
            }
            this.device.versionSoft = softVersion;
            // The version is stored before onInfoOver, so it is already on device when the step-5
            // callback runs.
            onInfoOver();
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        // The sync result is only logged. Nothing on device changes.
        boolean result = event.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(BleOp4Detail.class.getSimpleName(), "onEventSyncTime() result = " + result);
        }
        getBle().controllerEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventTemCali(EventTemCali event) {
        if (event.getResult()) {
            int temEli = event.calibration;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(BleOp4Detail.class.getSimpleName(), "onEventTemCali() temCali = " + temEli);
            }
            this.device.temCali = temEli;
        }
        getBle().controllerEvent(event);
    }
}
