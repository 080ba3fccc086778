/*
 * Handles device replies for brightness, mode and multi-packet DIY that arrive on the event bus on
 * the main thread. Each handler copies read or written values into the shared device info and
 * reports writes to the callback. Brightness and mode events are then forwarded to the Ble
 * singleton. A successful DIY transfer stores its code in diyCodePre and starts a mode write. The
 * next mode event posts the DIY apply result and resets that code. A successful mode read calls
 * finishRead.
 */
package com.lanronia.h6185.adjust;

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
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h6185.ble.Ble;
import com.lanronia.h6185.ble.EventMultipleDiy;
import com.lanronia.h6185.ble.Mode;
import com.lanronia.h6185.ble.ModeController;
import com.lanronia.h6185.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsBleReadManager<BleInfo> {
    /**
     * Code of the DIY whose data was sent and whose mode write reply is still pending; -1 means
     * none. It is set by onEventMultipleDiy and reset after every mode event.
     */
    private int diyCodePre = -1;

    BleReadManager(BleInfo deviceInfo, IBle callback) {
        super(deviceInfo, callback);
    }

    /**
     * Posts the negated flag, so being in mic mode (on is true) posts false and any other mode
     * posts true.
     */
    private void updateMicControlState(boolean on) {
        CloseAudioRecordEvent.post(!on);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected AbsSingleController[] createInitControllers() {
        // Initial controllers in list order: software version, hardware version, switch,
        // brightness, then mode. A successful mode read in onModeEvent calls finishRead.
        final AbsSingleController[] initControllers = new AbsSingleController[5];
        initControllers[0] = new SoftVersionController();
        initControllers[1] = new HardVersionController();
        initControllers[2] = new SwitchController();
        initControllers[3] = new BrightnessController();
        initControllers[4] = new ModeController();
        return initControllers;
    }

    @Override
    protected boolean shouldRetryConnect() {
        // Asks for a reconnect only while the rebooting flag is set in UtilFlag.
        return UtilFlag.instance.hasFlag("key_flag_rebooting");
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        boolean write = event.isWrite();
        boolean hasData = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onBrightnessEvent() write = " + write + " ; result = " + hasData);
        }
        // A write reports success or failure to the callback, while a read only updates the cached
        // brightness. Both paths forward the event at the end.
        if (write) {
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
    public void onEventMultipleDiy(EventMultipleDiy multipleDiy) {
        int diyCode = multipleDiy.getDiyCode();
        boolean hasData = multipleDiy.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventMultipleDiy diyCode = " + diyCode + " result = " + hasData);
        }
        // On success the packets are forwarded, the code is remembered, and a mode write with a
        // new-DIY sub-mode for that code is started. Its reply reaches onModeEvent, which posts
        // the apply result.
        if (hasData) {
            getBle().sendMultipleEvent(multipleDiy);

            diyCodePre = diyCode;

            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyCode);

            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            // On failure the pending code is dropped and a failed result is posted at once. Queued
            // controllers are cleared, so no mode write follows.
            diyCodePre = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event) {
        final boolean write = event.isWrite();
        final boolean hasData = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onModeEvent() write = " + write + " ; result = " + hasData);
        }
        if (write) {
            if (hasData) {
                deviceInfo.mode = event.getMode();
                // Success is posted only when a DIY transfer preceded this write and the written
                // sub-mode's command type is 10. That is the type DiyUiMode and DiyFragment
                // return.
                if (diyCodePre != -1 && deviceInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, diyCodePre);
                }
                String modeName = ParamFixedValue.modeClickParam(deviceInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDevice(), modeName);
                // Command type 5 is the value MicUiMode and MicFragment use, so the flag is true
                // only for the mic sub-mode.
                updateMicControlState(deviceInfo.mode.subMode.subModeCommandType() == 5);
            } else {
                if (diyCodePre != -1) {
                    EventDiyApplyResult.postResult(false, diyCodePre);
                }
            }
            callback.onBleWrite(event.getProType(), hasData);
        } else {
            if (hasData) {
                deviceInfo.mode = event.getMode();
                // Ends the initial read once the mode has been read.
                finishRead();
                updateMicControlState(deviceInfo.mode.subMode.subModeCommandType() == 5);
            }
        }
        getBle().sendEvent(event);
        // Reset after every mode event, so a DIY code applies to at most one mode reply.
        diyCodePre = -1;
    }
}
