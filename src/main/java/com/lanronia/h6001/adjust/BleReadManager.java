/*
 * Turns Bluetooth replies for this light into BleInfo updates. createInitControllers lists the
 * commands sent in order: versions, time sync, delay, both timers, switch, brightness and mode.
 * Each subscribed handler runs on the main thread in posting order, and copies reply data into
 * deviceInfo only when the event has data. Write replies are reported to the adjust screen through
 * onBleWrite. Each event is then forwarded to the Ble instance.
 */
package com.lanronia.h6001.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.DelayCloseController;
import com.lanronia.base2light.ble.controller.EventAutoTime;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventDelayClose;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h6001.ble.Ble;
import com.lanronia.h6001.ble.ModeController;
import com.lanronia.h6001.sku.Sku;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsBleReadManager<BleInfo> {
    public BleReadManager(BleInfo bleInfo, IBle callback) {
        super(bleInfo, callback);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected AbsSingleController[] createInitControllers() {
        // Mode is last, and its read reply is where finishRead is called.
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

    @Override
    protected boolean shouldRetryConnect() {
        // Retries a connection only while the rebooting flag is set.
        return UtilFlag.instance.hasFlag("key_flag_rebooting");
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAutoTimeEvent(EventAutoTime event) {
        boolean write = event.isWrite();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onAutoTimeEvent() write = " + write + " ; result = " + result);
        }

        // Read and write replies build the timer the same way, but only writes notify the
        // callback. Index 0 fills timerInfo1 and any other index fills timerInfo2.
        if (write) {
            if (result) {
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.setOpen(event.isEnabled());
                timerInfo.openHour = event.getStartHour();
                timerInfo.openMin = event.getStartMinute();
                timerInfo.closeHour = event.getEndHour();
                timerInfo.closeMin = event.getEndMinute();
                // The event's extra value becomes the repeat setting; check runs before the new
                // TimerInfo replaces the stored one.
                timerInfo.repeat = event.getExtra();
                timerInfo.check();
                if (event.getIndex() == 0) {
                    deviceInfo.timerInfo1 = timerInfo;
                } else {
                    deviceInfo.timerInfo2 = timerInfo;
                }
            }
            callback.onBleWrite(event.getProType(), result);
        } else {
            if (result) {
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.setOpen(event.isEnabled());
                timerInfo.openHour = event.getStartHour();
                timerInfo.openMin = event.getStartMinute();
                timerInfo.closeHour = event.getEndHour();
                timerInfo.closeMin = event.getEndMinute();
                timerInfo.repeat = event.getExtra();
                timerInfo.check();
                if (event.getIndex() == 0) {
                    deviceInfo.timerInfo1 = timerInfo;
                } else {
                    deviceInfo.timerInfo2 = timerInfo;
                }
            }
        }
        // Forwarded whether or not the event had data.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        boolean write = event.isWrite();
        boolean result = event.hasData();
        // A failed write leaves the stored brightness unchanged. The callback still gets result
        // false, so the loading dialog closes.
        if (write) {
            if (result) {
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "write brightness = " + brightness);
                }
                deviceInfo.brightness = brightness;
            }
            callback.onBleWrite(event.getProType(), result);
        } else {
            if (result) {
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
    public void onEventDelayClose(EventDelayClose event) {
        boolean result = event.hasData();
        // Unlike the other handlers, data is stored before the write check, so reads and writes
        // update delayInfo alike. getDelay becomes minutes and getTimeout becomes leftMinutes.
        if (result) {
            boolean enabled = event.isEnabled();
            int minutes = event.getDelay();
            int leftMinutes = event.getTimeout();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventDelayClose() open = " + enabled + " ; minutes = " + minutes + " ; leftMinutes = " + leftMinutes);
            }
            DelayInfo delayInfo = new DelayInfo();
            delayInfo.enable = enabled;
            delayInfo.minutes = minutes;
            delayInfo.leftMinutes = leftMinutes;
            deviceInfo.delayInfo = delayInfo;
        }

        if (event.isWrite()) {
            callback.onBleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Override
    public void onEventHardVersion(EventHardVersion event) {
        // Depends on deviceInfo.softVersion, which the first init controller requests. For a
        // version Sku marks as legacy, the hard version is fixed at 1.00.00 and the event is
        // marked not read and forwarded; other versions use the base handling.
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
    public void onModeEvent(EventMode event) {
        boolean write = event.isWrite();
        boolean result = event.hasData();
        // A successful write stores the mode and records a use count named after its sub-mode, so
        // the reply's sub-mode must not be null.
        if (write) {
            if (result) {
                deviceInfo.mode = event.getMode();
                String modeName = ParamFixedValue.modeClickParam(deviceInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDevice(), modeName);
            }
            callback.onBleWrite(event.getProType(), result);
        } else {
            if (result) {
                deviceInfo.mode = event.getMode();
                // A successful mode read ends the init read sequence through finishRead.
                finishRead();
            }
        }
        getBle().sendEvent(event);
    }
}
