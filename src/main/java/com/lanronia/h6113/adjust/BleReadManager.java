/*
 * Turns replies from the shared Ble.instance into updates of deviceInfo, reports writes through
 * callback.onBleWrite, and passes brightness, DIY and mode events back to the Ble. A DIY apply
 * starts in onEventMultipleDiy, which stores its code and starts a ModeController with a new DIY
 * sub mode. The next mode event decides the result posted through EventDiyApplyResult and clears
 * the code. Handlers run on the main thread in posting order, so the two DIY handlers never
 * overlap while touching pendingDiyCode.
 */
package com.lanronia.h6113.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h6113.ble.Ble;
import com.lanronia.h6113.ble.EventMultipleDiy;
import com.lanronia.h6113.ble.Mode;
import com.lanronia.h6113.ble.ModeController;
import com.lanronia.h6113.ble.SubModeNewDiy;
import com.lanronia.h6113.sku.Sku;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps deviceInfo in step with brightness and mode replies from Ble.instance and tracks at most
 * one DIY apply that is waiting for its result.
 */
public class BleReadManager extends AbsBleReadManager<BleInfo> {
    /**
     * -1 means no DIY apply is waiting. Any other value is the code from the last successful
     * onEventMultipleDiy, kept until the next mode event.
     */
    private int pendingDiyCode=-1;
    public BleReadManager(BleInfo bleInfo, IBle iBle) {
        super(bleInfo, iBle);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected AbsSingleController[] createInitControllers() {
        // Controllers handed to the base class, listed as soft version, hard version, switch,
        // brightness, then mode.
        return new AbsSingleController[]{
            new SoftVersionController(),
            new HardVersionController(),
                new SwitchController(),
            new BrightnessController(),
                new ModeController()

        };
    }

    /**
     * Reconnect is retried only while the key_flag_rebooting flag is set in UtilFlag.
     */
    @Override
    protected boolean shouldRetryConnect() {
        return UtilFlag.INSTANCE.hasFlag("key_flag_rebooting");
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        boolean isWrite = event.isWrite();
        boolean hasData = event.hasData();
        // A write reply without data still reaches callback.onBleWrite, with hasData false, and
        // deviceInfo keeps its old brightness.
        if (isWrite) {
            if (hasData) {
                int result = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "write brightness = " + result);
                }
                deviceInfo.brightness = result;
            }
            callback.onBleWrite(event.getProType(), hasData);
        } else {
            if (hasData) {
                int result = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "read brightness = " + result);
                }
                deviceInfo.brightness = result;
            }
        }
        getBle().sendEvent(event);
    }

    @Override
    public void onEventHardVersion(EventHardVersion event) {
        // Depends on deviceInfo.softVersion as already stored. For a legacy soft version the hard
        // version is fixed to 1.00.00 and the event is marked not-read before forwarding, instead
        // of the base handling.
        boolean oldVersion = Sku.isLegacyVersion(deviceInfo.softVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventHardVersion() oldVersion = " + oldVersion);
        }
        if (oldVersion) {
            deviceInfo.hardVersion = "1.00.00";
            event.setRead(false);
            getBle().sendEvent(event);
        } else {
            super.onEventHardVersion(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int diyCode = event.getDiyCode();
        boolean hasData = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventMultipleDiy diyCode = " + diyCode + " result = " + hasData);
        }
        // On success the code is remembered and a ModeController carrying SubModeNewDiy(diyCode)
        // is started, so the following mode reply can confirm it. On failure false is posted at
        // once and the Ble's controllers are cleared.
        if (hasData) {
                getBle().sendMultipleEvent(event);
                pendingDiyCode = diyCode;
                Mode mode = new Mode();
                mode.subMode = new SubModeNewDiy(diyCode);
                ModeController controller = new ModeController(mode);
                getBle().startControllers(controller);
        } else {
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false,diyCode);
            getBle().clearControllers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event) {
        boolean isWrite = event.isWrite();
        boolean hasData = event.hasData();
        if (isWrite) {
            if (hasData) {
                deviceInfo.mode = event.getMode();
                // Success is posted only when a DIY is waiting and the written sub mode reports
                // command type 10, the value DiyFragment and DiyUiMode also use. For example,
                // pending code 5 with a type-10 reply posts (true, 5), while a type-2 reply posts
                // nothing.
                if (pendingDiyCode != -1&&deviceInfo.mode.subMode.subModeCommandType()==10){
                    EventDiyApplyResult.postResult(true,pendingDiyCode);
                }
                String modeName = ParamFixedValue.modeClickParam(deviceInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getSku(), modeName);
            }else {
                if (pendingDiyCode != -1){
                    EventDiyApplyResult.postResult(false,pendingDiyCode);
                }
            }
            callback.onBleWrite(event.getProType(), hasData);
        } else {
            if (hasData) {
                deviceInfo.mode = event.getMode();
                finishRead();
            }
        }
        getBle().sendEvent(event);
        // Cleared after every mode event, read or write, so a pending DIY gets at most one result
        // from this handler.
        pendingDiyCode = -1;
    }
}
