/*
 * Turns Bluetooth read and write results into updates of a shared BleInfo; the results arrive as
 * EventBus events on the main thread. Each handler copies the event's values into deviceInfo when
 * the result succeeded, reports writes through callback.onBleWrite, and then forwards the event
 * with getBle().sendEvent. A successful mode read during the initial read calls finishRead().
 * Applying a DIY takes two steps: onEventMultipleDiy remembers pendingDiyCode and starts a mode
 * write, then onModeEvent posts the DIY apply result and clears the pending code.
 */
package com.lanronia.h7318.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.DelayCloseController;
import com.lanronia.base2light.ble.controller.EventAutoTime;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventDelayClose;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h7318.ble.Ble;
import com.lanronia.h7318.ble.EventMultipleDiy;
import com.lanronia.h7318.ble.Mode;
import com.lanronia.h7318.ble.ModeController;
import com.lanronia.h7318.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsBleReadManager<BleInfo> {

    public BleReadManager(BleInfo bleInfo, IBle ble) {
        super(bleInfo, ble);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Asks for a reconnect only while the "key_flag_rebooting" flag is set in UtilFlag.
     */
    @Override
    protected boolean shouldRetryConnect() {
        return UtilFlag.instance.hasFlag("key_flag_rebooting");
    }

    /**
     * ModeController is listed last, and a successful mode read in onModeEvent is what calls
     * finishRead().
     */
    @Override
    protected AbsSingleController[] createInitControllers() {
        return new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                createSyncTimeController(),
                new DelayCloseController(),
                new AutoTimeController(0),
                new AutoTimeController(1),
                new SwitchController(),
                new BrightnessController(),
                new ModeController(),
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAutoTimeEvent(EventAutoTime eventAutoTime) {
        boolean isWrite = eventAutoTime.isWrite();
        boolean result = eventAutoTime.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onAutoTimeEvent() write = " + isWrite + " ; result = " + result);
        }
        // A new TimerInfo is built and normalized with check() before it replaces the stored
        // timer. Index 0 goes to timer1, and any other index, not only 1, goes to timer2. Writes
        // report to the callback whether they failed or not, while reads report nothing.
        if (isWrite) {
            if (result) {
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.setOpen(eventAutoTime.isOpen());
                timerInfo.openHour = eventAutoTime.getOpenHour();
                timerInfo.openMin = eventAutoTime.getOpenMin();
                timerInfo.closeHour = eventAutoTime.getCloseHour();
                timerInfo.closeMin = eventAutoTime.getCloseMin();
                timerInfo.repeat = eventAutoTime.getRepeat();
                timerInfo.check();
                int timeType = eventAutoTime.getIndex();
                if (timeType == 0) {
                    deviceInfo.timer1 = timerInfo;
                } else {
                    deviceInfo.timer2 = timerInfo;
                }
            }
            callback.onBleWrite(eventAutoTime.getCommandType(), result);
        } else {
            if (result) {
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.setOpen(eventAutoTime.isOpen());
                timerInfo.openHour = eventAutoTime.getOpenHour();
                timerInfo.openMin = eventAutoTime.getOpenMin();
                timerInfo.closeHour = eventAutoTime.getCloseHour();
                timerInfo.closeMin = eventAutoTime.getCloseMin();
                timerInfo.repeat = eventAutoTime.getRepeat();
                timerInfo.check();
                int timeType = eventAutoTime.getIndex();
                if (timeType == 0) {
                    deviceInfo.timer1 = timerInfo;
                } else {
                    deviceInfo.timer2 = timerInfo;
                }
            }
        }
        // Forwarded whether or not the result succeeded.
        getBle().sendEvent(eventAutoTime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness eventBrightness) {
        boolean isWrite = eventBrightness.isWrite();
        boolean result = eventBrightness.isResult();
        // Reads and writes store the brightness the same way, but only a write notifies
        // callback.onBleWrite. A failed result leaves deviceInfo.brightness unchanged.
        if (isWrite) {
            if (result) {
                int brightness = eventBrightness.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "write brightness = " + brightness);
                }
                deviceInfo.brightness = brightness;
            }
            callback.onBleWrite(eventBrightness.getCommandType(), result);
        } else {
            if (result) {
                int brightness = eventBrightness.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "read brightness = " + brightness);
                }
                deviceInfo.brightness = brightness;
            }
        }
        getBle().sendEvent(eventBrightness);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDelayClose(EventDelayClose eventDelayClose) {
        boolean result = eventDelayClose.isResult();
        // A successful read or write replaces delayInfo with a fresh object holding the enabled
        // flag, total minutes and remaining minutes; a failure keeps the previous object.
        if (result) {
            boolean open = eventDelayClose.isEnabled();
            int minutes = eventDelayClose.getDelay();
            int leftMinutes = eventDelayClose.getTimeout();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventDelayClose() open = " + open + " ; minutes = " + minutes + " ; leftMinutes = " + leftMinutes);
            }
            DelayInfo delayInfo = new DelayInfo();
            delayInfo.enable = open;
            delayInfo.minutes = minutes;
            delayInfo.leftMinutes = leftMinutes;
            deviceInfo.delayInfo = delayInfo;
        }
        // Only writes are reported to the callback, with the success flag passed even when it is
        // false.
        if (eventDelayClose.isWrite()) {
            callback.onBleWrite(eventDelayClose.getCommandType(), result);
        }
        getBle().sendEvent(eventDelayClose);
    }

    /**
     * DIY code waiting for the outcome of the mode write that onEventMultipleDiy starts; -1 means
     * none is pending, and onModeEvent resets it after every mode event.
     */
    private int pendingDiyCode = -1;

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy eventMultipleDiy) {
        int diyCode = eventMultipleDiy.getDiyCode();
        boolean result = eventMultipleDiy.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);
        }
        // On success the DIY data is sent on first. The code is then remembered, and a
        // ModeController writes a SubModeNewDiy for it, so the final result is posted from
        // onModeEvent. On failure the result is posted as false at once and queued controllers are
        // cleared.
        if (result) {
            getBle().sendMultipleEvent(eventMultipleDiy);
            pendingDiyCode = diyCode;
            Mode mode = new Mode();
            SubModeNewDiy subMode = new SubModeNewDiy(diyCode);
            mode.subMode = subMode;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode eventMode) {
        boolean write = eventMode.isWrite();
        boolean result = eventMode.isResult();
        if (write) {
            if (result) {
                deviceInfo.mode = eventMode.getMode();
                // A DIY counts as applied only when the written sub mode reports command type 10,
                // the value DiyFragment returns from getMode. With any other type, no result is
                // posted for the pending code.
                if (pendingDiyCode != -1) {
                    if (deviceInfo.mode.subMode.subModeCommandType() == 10) {
                        EventDiyApplyResult.postResult(true, pendingDiyCode);
                    }
                }
                // Each successful mode write is counted in analytics under the device, with the
                // sub mode's analytic name.
                String param = ParamFixedValue.modeClickParam(deviceInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDevice(), param);
            } else {
                // A failed mode write while a DIY is pending posts that DIY as failed.
                if (pendingDiyCode != -1) {
                    EventDiyApplyResult.postResult(false, pendingDiyCode);
                }
            }
            callback.onBleWrite(eventMode.getCommandType(), result);
        } else {
            // A read changes deviceInfo.mode and ends the initial read through finishRead() only
            // on success; a failed read does neither.
            if (result) {
                deviceInfo.mode = eventMode.getMode();
                finishRead();
            }
        }
        getBle().sendEvent(eventMode);
        // Cleared after every mode event, read or write, so a later mode event cannot report an
        // old DIY code.
        pendingDiyCode = -1;
    }
}
