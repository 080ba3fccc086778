/*
 * Keeps a device's cached state in step with BLE traffic: main-thread event handlers copy
 * brightness and mode from read and write results into deviceInfo, report write outcomes through
 * callback and hand each event back to the shared Ble instance. Applying a diy takes two writes, a
 * diy data write answered by EventMultipleDiy and then a mode write that selects that diy.
 * pendingDiyCode carries the code between them, so the apply result is posted once the mode write
 * answers.
 */
package com.lanronia.h6165.adjust;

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
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h6165.ble.Ble;
import com.lanronia.h6165.ble.EventMultipleDiy;
import com.lanronia.h6165.ble.Mode;
import com.lanronia.h6165.ble.ModeController;
import com.lanronia.h6165.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsBleReadManager<BleInfo> {
    // diy code waiting for the result of the mode write, -1 if none
    private int pendingDiyCode = -1;

    public BleReadManager(BleInfo bleInfo, IBle iBle) {
        super(bleInfo, iBle);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected AbsSingleController[] createInitControllers() {
        // Mode comes last in the array; a successful mode read is where onModeEvent calls
        // finishRead.
        return new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SwitchController(),
                new BrightnessController(),
                new ModeController(),
        };
    }

    @Override
    protected boolean shouldRetryConnect() {
        // Asks for another connection attempt only while the stored rebooting flag is set.
        return UtilFlag.instance.getFlag("key_flag_rebooting");
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        boolean isWrite = event.isWrite();
        boolean hasData = event.hasData();
        // Writes reach callback whether or not they succeeded, and deviceInfo changes only when
        // the event has data. Reads update deviceInfo without calling callback.
        if (isWrite) {
            if (hasData) {
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "write brightness = " + brightness);
                }
                deviceInfo.brightness = brightness;
            }
            callback.onBleWrite(event.getProType(), hasData);
        } else {
            if (hasData) {
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "read brightness = " + brightness);
                }
                deviceInfo.brightness = brightness;
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int diyCode = event.getDiyCode();
        boolean hasData = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventMultipleDiy diyCode = " + diyCode + " result = " + hasData);
        }
        // On success, a ModeController writes a mode whose sub mode is the new diy, and the code
        // waits for onModeEvent to report it. On failure, the result is posted as false at once,
        // queued controllers are cleared and no mode write follows.
        if (hasData) {
            getBle().sendMultipleEvent(event);
            pendingDiyCode = diyCode;
            AbsMode absMode = new Mode();
            absMode.subMode = new SubModeNewDiy(diyCode);
            ModeController controller = new ModeController(absMode);
            getBle().startControllers(controller);
        } else {
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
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
                // Success is posted only when the written sub mode's command type is 10, the value
                // DiyFragment and DiyUiMode use for diy. Any other type leaves the pending code
                // unreported.
                if (pendingDiyCode != -1 && deviceInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                }
                String modeClick = ParamFixedValue.modeClickParam(deviceInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDevice(), modeClick);
            } else if (pendingDiyCode != -1) {
                EventDiyApplyResult.postResult(false, pendingDiyCode);
            }
            callback.onBleWrite(event.getProType(), hasData);
        } else {
            if (hasData) {
                deviceInfo.mode = event.getMode();
                // Reads without data neither change deviceInfo nor call finishRead.
                finishRead();
            }
        }
        getBle().sendEvent(event);
        // Cleared after every mode event, read or write, so a pending diy code is reported at most
        // once.
        pendingDiyCode = -1;
    }
}
