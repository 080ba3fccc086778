/*
 * Runs the V1 device's BLE session: loadDeviceInfo queues one batch of read controllers, and the
 * @Subscribe handlers receive each controller's result, update shared state and forward the event
 * through getBle().sendEvent. Results that carry data fill bleInfo (versions, mode, limit flag)
 * and extInfo (timers, wake-up, sleep, brightness). Write results are reported to
 * opResult.bleWrite with the protocol type and a success flag. Applying a DIY takes two steps:
 * onEventMultipleDiy stores the code in pendingDiyCode and starts a mode write, then onEventMode
 * posts the DIY result and clears the code.
 */
package com.lanronia.tvlightv1.adjust.v1;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.EventNewTimeV1;
import com.lanronia.base2light.ble.controller.EventSleep;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.EventSyncTime;
import com.lanronia.base2light.ble.controller.EventWakeUp;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.SyncTimeController;
import com.lanronia.base2light.ble.controller.SyncTimeInfo;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.ble.AbsBleOpV1;
import com.lanronia.tvlightv1.ble.Ble;
import com.lanronia.tvlightv1.ble.EventLimit;
import com.lanronia.tvlightv1.ble.LimitController;
import com.lanronia.tvlightv1.ble.Mode;
import com.lanronia.tvlightv1.ble.ModeController;
import com.lanronia.tvlightv1.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV1 extends AbsBleOpV1 {
    /**
     * Cache that the handlers overwrite whenever a result carries data. The caller's object is
     * stored by reference, so the caller sees each update.
     */
    private ExtV1 extInfo;
    /**
     * DIY code waiting for its mode-write result, or -1 when none is pending. Only a successful
     * onEventMultipleDiy sets it, and every onEventMode resets it to -1 at the end.
     */
    private int pendingDiyCode = -1;

    public BleOpV1(BleInfo bleInfo, ExtV1 extInfo) {
        super(bleInfo);
        this.extInfo = extInfo;
    }

    @Override
    protected String getLogTag() {
        return "BleOpV1";
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected void prepareOp() {
    }


    @Override
    protected void loadDeviceInfo() {
        // One clock sample feeds the sync controller, so hour, minute, second and weekday all come
        // from the same instant.
        SyncTimeInfo cur = SyncTimeInfo.now();
        AbsSingleController softVersion = new SoftVersionController();
        AbsSingleController hardVersion = new HardVersionController();
        AbsSingleController limit = new LimitController();
        AbsSingleController sync = new SyncTimeController(cur.hour, cur.minute, cur.second, cur.weekday);
        // 0xff asks for every timer group; onEventNewTimerV1 treats that group as four timers in
        // one list.
        AbsSingleController timer = new NewTimerV1Controller(0xff);
        AbsSingleController wakeUp = new WakeUpController();
        AbsSingleController sleep = new SleepController();
        AbsSingleController bri = new BrightnessController();
        AbsSingleController power = new SwitchController();
        AbsSingleController mode = new ModeController();
        // Mode is queued last, and a mode read that returns data is what calls notifyInfoOver to
        // end the info load.
        getBle().startControllers(softVersion, hardVersion, limit, sync, timer, wakeUp, sleep, bri, power, mode);
    }


    /**
     * MAIN_ORDERED delivers on the main thread in posting order, so these handlers never run at
     * the same time as each other.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness res) {
        boolean hasData = res.hasData();
        boolean write = res.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventBrightness() write = " + write + " ; result = " + hasData);
        }
        if (hasData) {
            int brightness = res.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventBrightness() brightness = " + brightness);
            }
            extInfo.brightness = brightness;
        }
        // Only writes report to opResult; a read result only updates the cache and is forwarded.
        if (write) {
            byte proType2 = res.getProType();
            opResult.bleWrite(proType2, hasData);
        }
        // The event is forwarded whether or not it carried data, so listeners also see failed
        // results.
        getBle().sendEvent(res);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion res) {
        if (res.hasData()) {
            String hardVersion = res.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventHardVersion() hardVersion = " + hardVersion);
            }
            this.bleInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(res);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode res) {
        boolean write = res.isWrite();
        boolean hasData = res.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMode() write = " + write + " ; result = " + hasData);
        }
        // The mode is replaced only when data is present, so after a failed write bleInfo.mode
        // keeps its previous value.
        if (hasData) {
            AbsMode mode = res.getMode();
            bleInfo.mode = mode;
        }
        if (write) {
            if (hasData) {
                // Success is posted only when the applied sub mode reports command type 0x0a; with
                // any other type, no DIY result is posted here.
                if (pendingDiyCode != -1) {
                    if (bleInfo.mode.subMode.subModeCommandType() == 0x0a) {
                        EventDiyApplyResult.postResult(true, pendingDiyCode);
                    }
                }
                ISubMode subMode = bleInfo.mode.subMode;
                // Posts true when the newly written sub mode's command type is 0x0e, and false for
                // any other type.
                CloseAudioRecordEvent.post(subMode.subModeCommandType() == 0x0e);
                String modeClickParam = ParamFixedValue.modeClickParam(subMode.getAnalyticModeName());
                // Usage is counted once per successful mode write, keyed by SKU and the sub mode's
                // analytic name.
                AnalyticsRecorder.getInstance().recordTimes("use_count", this.bleInfo.sku, modeClickParam);
            } else {
                // A failed write reports failure for a pending DIY code, whatever the sub mode.
                if (pendingDiyCode != -1) {
                    EventDiyApplyResult.postResult(false, pendingDiyCode);
                }
            }
            byte proType2 = res.getProType();
            opResult.bleWrite(proType2, hasData);
        } else {
            if (hasData) {
                // A read with data marks device info as loaded; loadDeviceInfo queues the mode
                // read last for this reason.
                notifyInfoOver();
            }
        }
        getBle().sendEvent(res);
        // The code is cleared after every mode result, read or write, so it never carries over to
        // a later mode event.
        pendingDiyCode = -1;
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy res) {
        int diyCode = res.getDiyIndex();
        boolean hasData = res.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMultipleDiy diyCode = " + diyCode + " result = " + hasData);
        }
        if (hasData) {
            getBle().sendMultipleEvent(res);
            // Stored before the mode write starts so that onEventMode can match its result to this
            // code. Example: diyCode 3 succeeds, pendingDiyCode becomes 3, the ModeController
            // writes SubModeNewDiy(3), and the mode result posts true or false for 3.
            pendingDiyCode = diyCode;
            AbsMode diyMode = new Mode();
            diyMode.subMode = new SubModeNewDiy(diyCode);
            ModeController mode = new ModeController(diyMode);
            getBle().startControllers(mode);
        } else {
            // When this step fails, no mode write follows, so the DIY failure and the write
            // failure are reported here and the queued controllers are cleared.
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
            opResult.bleWrite(res.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 res) {
        boolean hasData = res.hasData();
        boolean write = res.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventNewTimerV1()  write = " + write + " ; result = " + hasData);
        }
        if (hasData) {
            int group = res.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventNewTimerV1() group = " + group);
            }
            List<Timer> timerList = res.getTimers();
            // group 0xff carries all four timers
            if (group == 0xff) {
                // This branch reads indices 0 to 3, so the list must hold at least four timers.
                this.extInfo.timer0 = timerList.get(0);
                this.extInfo.timer1 = timerList.get(1);
                this.extInfo.timer2 = timerList.get(2);
                this.extInfo.timer3 = timerList.get(3);
            } else {
                // A single-group result uses the first list entry. Example: group 2 stores
                // timerList.get(0) in timer2 and leaves the other three slots as they were.
                Timer mTimer = timerList.get(0);
                // A group outside 0x00 to 0x03 stores nothing, but the four cached timers are
                // still posted.
                if (group == 0x00) {
                    this.extInfo.timer0 = mTimer;
                } else if (group == 0x01) {
                    this.extInfo.timer1 = mTimer;
                } else if (group == 0x02) {
                    this.extInfo.timer2 = mTimer;
                } else if (group == 0x03) {
                    this.extInfo.timer3 = mTimer;
                }
            }
            Timer t1 = this.extInfo.timer0;
            Timer t2 = this.extInfo.timer1;
            Timer t3 = this.extInfo.timer2;
            Timer t4 = this.extInfo.timer3;
            // Slots that were never filled are passed as null to NewTimerV1.fromTimer.
            TimerResultEvent.postSuccess(write, NewTimerV1.fromTimer(t1), NewTimerV1.fromTimer(t2), NewTimerV1.fromTimer(t3), NewTimerV1.fromTimer(t4));
        } else {
            // A failed read posts no failure event; only a failed write does.
            if (write) {
                TimerResultEvent.postFailure(true);
            }
        }
        if (write) {
            byte proType2 = res.getProType();
            opResult.bleWrite(proType2, hasData);
        }
        getBle().sendEvent(res);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep res) {
        boolean hasData = res.hasData();
        boolean write = res.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventSleep()  write = " + write + " ; result = " + hasData);
        }
        if (hasData) {
            // The four reported values fill enable, startBri, closeTime and curTime in the order
            // shown. check() runs before the object is cached and posted with the write flag.
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = res.getStartHour();
            sleepInfo.startBri = res.getStartMinute();
            sleepInfo.closeTime = res.getEndHour();
            sleepInfo.curTime = res.getEndMinute();
            sleepInfo.check();
            extInfo.sleepInfo = sleepInfo;
            SleepSucEvent.post(write, sleepInfo);
        } else {
            // As with timers, a failed read posts nothing here.
            if (write) {
                SleepFailEvent.post(true);
            }
        }
        if (write) {
            byte proType2 = res.getProType();
            opResult.bleWrite(proType2, hasData);
        }
        getBle().sendEvent(res);

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion res) {
        if (res.hasData()) {
            String softVersion = res.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventSoftVersion() softVersion = " + softVersion);
            }
            this.bleInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(res);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime res) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventSyncTime()");
        }
        getBle().sendEvent(res);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp res) {
        boolean hasData = res.hasData();
        boolean write = res.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventWakeUp()  write = " + write + " ; result = " + hasData);
        }
        if (hasData) {
            // The six reported values map field by field into a new WakeUpInfo as shown. check()
            // then runs, and the result is cached in extInfo and posted with the write flag.
            WakeUpInfo wakeUpInfo = new WakeUpInfo();
            wakeUpInfo.enable = res.getHour();
            wakeUpInfo.endBri = res.getMinute();
            wakeUpInfo.wakeHour = res.getDuration();
            wakeUpInfo.wakeMin = res.getVolume();
            wakeUpInfo.wakeTime = res.getBrightness();
            wakeUpInfo.repeat = res.getEffect();
            wakeUpInfo.check();
            extInfo.wakeUpInfo = wakeUpInfo;
            WakeupSucEvent.post(write, wakeUpInfo);
        } else {
            if (write) {
                WakeupFailEvent.post(true);
            }
        }
        if (write) {
            byte proType2 = res.getProType();
            opResult.bleWrite(proType2, hasData);
        }
        getBle().sendEvent(res);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLimitControllerEvent(EventLimit res) {
        boolean write = res.isWrite();
        boolean hasData = res.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onLimitControllerEvent() result = " + hasData + " ; write = " + write);
        }
        if (write) {
            if (hasData) {
                boolean enabled = res.enabled;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BleOpV1", "write limit = " + enabled);
                }
                // The cast requires this op to have been built with a BleInfoV1; any other BleInfo
                // throws ClassCastException here.
                BleInfoV1 bleInfoV1 = (BleInfoV1) bleInfo;
                bleInfoV1.limitOn = enabled;
            }
            opResult.bleWrite(res.getProType(), hasData);
        } else {
            if (hasData) {
                boolean enabled = res.enabled;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BleOpV1", "read limit = " + enabled);
                }
                BleInfoV1 bleInfoV1 = (BleInfoV1) bleInfo;
                bleInfoV1.limitOn = enabled;
            }
        }
        getBle().sendEvent(res);
    }
}
