/*
 * Handles the BLE read and write results for this device. At connect time it reads the software
 * version, hardware version, switch, brightness and mode. Each reported value is copied into the
 * shared deviceInfo, and the event is then forwarded to the Ble instance. Write results are also
 * reported to callback.onBleWrite. Applying a diy takes two steps. onEventMultipleDiy sends the
 * diy data, stores its code in pendingDiyCode and starts a mode write. onModeEvent then posts the
 * apply result for that code and clears it. A successful mode read calls finishRead.
 */
package com.lanronia.h6129.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h6129.ble.Ble;
import com.lanronia.h6129.ble.EventMultipleDiy;
import com.lanronia.h6129.ble.Mode;
import com.lanronia.h6129.ble.ModeController;
import com.lanronia.h6129.ble.SubModeNewDiy;
import com.lanronia.h6129.sku.Sku;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsBleReadManager<BleInfo> {
    /**
     * Diy code waiting for a mode write to confirm it, or -1 when there is none. It is set by
     * onEventMultipleDiy and reset to -1 at the end of every mode event.
     */
    private int pendingDiyCode = -1;

    public BleReadManager(BleInfo info, IBle ble) {
        super(info, ble);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected AbsSingleController[] createInitControllers() {
        // ModeController is listed last, and its successful read is what calls finishRead in
        // onModeEvent.
        return new AbsSingleController[]{new SoftVersionController(), new HardVersionController(), new SwitchController(), new BrightnessController(), new ModeController()};
    }

    @Override
    protected boolean shouldRetryConnect() {
        // A reconnect is retried only while the rebooting flag is set in UtilFlag.
        return UtilFlag.instance.hasFlag("key_flag_rebooting");
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        boolean isWrite = event.isWrite();
        boolean result = event.hasData();
        // A write updates deviceInfo only on success, but the callback hears the outcome either
        // way. A failed read changes nothing.
        if (isWrite) {
            if (result) {
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) LogInfra.Log.i(tag, "write brightness = " + brightness);
                deviceInfo.brightness = brightness;
            }
            callback.onBleWrite(event.getProType(), result);
        } else if (result) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) LogInfra.Log.i(tag, "read brightness = " + brightness);
            deviceInfo.brightness = brightness;
        }
        // Forwarded to the Ble instance in every case, whether it succeeded or failed.
        getBle().sendEvent(event);
    }

    @Override
    public void onEventHardVersion(EventHardVersion event) {
        // Legacy status is judged from deviceInfo.softVersion, which SoftVersionController reads
        // and which is listed before HardVersionController.
        boolean oldVersion = Sku.isLegacyVersion(deviceInfo.softVersion);
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "onEventHardVersion() oldVersion = " + oldVersion);
        if (oldVersion) {
            // old devices get a fixed hardware version instead of a read one
            deviceInfo.hardVersion = "1.00.00";
            // The event is marked as not read and forwarded directly, instead of going through
            // super.onEventHardVersion.
            event.setRead(false);
            getBle().sendEvent(event);
        } else {
            super.onEventHardVersion(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        final int diyCode = event.getValue();
        boolean result = event.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);
        // On success the diy data is forwarded, the code is remembered, and a mode write carrying
        // SubModeNewDiy for that code is started. The apply result arrives later through
        // onModeEvent.
        if (result) {
            getBle().sendMultipleEvent(event);
            // Set before startControllers so that the resulting mode write event can find the
            // code.
            pendingDiyCode = diyCode;

            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyCode);
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // On failure the pending code is dropped, a failed apply result is posted at once and
            // the controllers are cleared.
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event) {
        boolean isWrite = event.isWrite();
        boolean result = event.hasData();
        // For a successful write, the mode is stored, a pending diy is confirmed when the written
        // sub mode has a diy type, and the mode use is counted. A failed write fails the pending
        // diy instead. Example: with pendingDiyCode 5 and a written sub mode of type 10, success
        // is posted for 5; with type 2 nothing is posted, and the code is still cleared at the
        // end.
        if (isWrite) {
            if (result) {
                deviceInfo.mode = event.getMode();
                byte subModeType = deviceInfo.mode.subMode.subModeCommandType();
                // a pending diy apply succeeds once a new (10) or old (7) diy mode was written
                if (pendingDiyCode != -1 && (subModeType == 10 || subModeType == 7)) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                }
                final String modeName = ParamFixedValue.modeClickParam(deviceInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDevice(), modeName);
            } else {
                if (pendingDiyCode != -1) {
                    EventDiyApplyResult.postResult(false, pendingDiyCode);
                }
            }
            callback.onBleWrite(event.getProType(), result);
        } else {
            if (result) {
                deviceInfo.mode = event.getMode();
                // A successful mode read ends the initial read sequence.
                finishRead();
            }
        }
        getBle().sendEvent(event);
        // Cleared after every mode event, whether it was a read or a write, so a pending diy code
        // is answered at most once.
        pendingDiyCode = -1;
    }

    @Override
    public void onReadStatus(int status) {
        super.onReadStatus(status);
        pendingDiyCode = status;
    }
}
