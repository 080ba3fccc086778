/*
 * Handles BLE replies for this light in the V1 layout: loadDeviceInfo queues ten controllers on
 * Ble.instance, and each reply arrives as an event at one of the main-thread subscribers below.
 * Every handler follows the same path: it stores any data into bleInfo or the shared ExtV1,
 * reports a write outcome to opResult with the event's protocol type, then forwards the event
 * through getBle().sendEvent. A non-write mode reply that carries data triggers notifyInfoOver,
 * and ModeController is the last controller queued.
 */
package com.lanronia.bulblightstringv2.adjust.v1;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventNewTimeV1;
import com.lanronia.base2light.ble.controller.EventOnOffMemory;
import com.lanronia.base2light.ble.controller.EventSleep;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.EventSyncTime;
import com.lanronia.base2light.ble.controller.EventWakeUp;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.OnOffMemoryController;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.SyncTimeController;
import com.lanronia.base2light.ble.controller.SyncTimeInfo;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.ble.AbsBleOpV1;
import com.lanronia.bulblightstringv2.ble.Ble;
import com.lanronia.bulblightstringv2.ble.ModeController;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV1 extends AbsBleOpV1 {
    /**
     * Passed in by the creator of this op; the handlers write brightness, timer, sleep and wake-up
     * data into it.
     */
    private ExtV1 extV1;

    public BleOpV1(BleInfo bleInfo, ExtV1 extV1) {
        super(bleInfo);
        this.extV1 = extV1;
    }

    @Override
    protected String getLogTag() {
        return "BleOpV1";
    }

    /**
     * Empty: no setup step runs before operations.
     */
    @Override
    protected void prepareOp() {
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }


    @Override
    protected void loadDeviceInfo() {
        // Phone time is read once here, and its hour, minute, second and weekday go to
        // SyncTimeController.
        SyncTimeInfo now = SyncTimeInfo.now();
        // These are read requests plus a clock sync; NewTimerV1Controller is given 0xff, the group
        // value that onEventNewTimerV1 treats as a report of all four timers.
        AbsSingleController[] controllers = {
                new SoftVersionController(),
                new HardVersionController(),
                new OnOffMemoryController(),
                new SyncTimeController(now.hour, now.minute, now.second, now.weekday),
                new NewTimerV1Controller(0xff), new WakeUpController(),
                new SleepController(),
                new BrightnessController(),
                new SwitchController(),
                new ModeController(),
        };
        getBle().startControllers(controllers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness brightness) {
        // Brightness is cached in extV1 whenever the reply carries it, for a read or a write;
        // opResult only hears about writes.
        boolean hasData = brightness.hasData();
        boolean write = brightness.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventBrightness() write = " + write + " ; result = " + hasData);
        }
        if (hasData) {
            int byteConvert = brightness.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventBrightness() brightness = " + byteConvert);
            }
            extV1.brightness=byteConvert;
        }
        // A write reports success when the reply carries data and failure when it does not.
        if (write)
            opResult.bleWrite(brightness.getProType(), hasData);
        getBle().sendEvent(brightness);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion hardVersion) {
        // Only a reply with data updates the hardware version; the event is forwarded either way.
        if (hardVersion.hasData()) {
            String version = hardVersion.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventHardVersion() hardVersion = " + version);
            }
            bleInfo.versionHard = version;
        }
        getBle().sendEvent(hardVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode mode) {
        boolean hasData = mode.hasData();
        boolean write = mode.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMode() write = " + write + " ; result = " + hasData);
        }
        // A reply with data replaces the whole mode in bleInfo before the analytics read its sub
        // mode name.
        if (hasData) {
            bleInfo.mode = mode.getMode();
        }
        // Analytics count only writes that returned data, keyed by sku and by the sub mode's
        // analytic name through ParamFixedValue.
        if (write) {
            if (hasData) {
                String logicName = ParamFixedValue.modeClickParam(bleInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleInfo.sku, logicName);
            }
            // The write result is reported whether or not the analytics ran.
            opResult.bleWrite(mode.getProType(), hasData);
        } else if (hasData) {
            // A read that returned the mode calls notifyInfoOver; a write never does.
            notifyInfoOver();
        }
        getBle().sendEvent(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 timerV1) {
        boolean hasData = timerV1.hasData();
        boolean write = timerV1.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventNewTimerV1()  write = " + write + " ; result = " + hasData);
        }
        if (hasData) {
            int group = timerV1.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventNewTimerV1() group = " + group);
            }
            // With group 0xff the list must hold at least four timers, or get throws
            // IndexOutOfBoundsException; for a single group only the first entry is used.
            List<Timer> timers = timerV1.getTimers();
            // 0xff means all four timers were reported at once
            if (group == 0xff) {
                extV1.timer0 = timers.get(0);
                extV1.timer1 = timers.get(1);
                extV1.timer2 = timers.get(2);
                extV1.timer3 = timers.get(3);
            } else {
                Timer timer = timers.get(0);
                // Groups 0 to 3 replace one slot; any other group changes no slot, but the success
                // event is still posted with the current four.
                if (group == 0) {
                    extV1.timer0 = timer;
                } else if (group == 1) {
                    extV1.timer1 = timer;
                } else if (group == 2) {
                    extV1.timer2 = timer;
                } else if (group == 3) {
                    extV1.timer3 = timer;
                }
            }
            // Success always posts all four slots converted by NewTimerV1.fromTimer, so listeners
            // get the full set even after a single-group reply.
            TimerResultEvent.postSuccess(write,
                    NewTimerV1.fromTimer(extV1.timer0),
                    NewTimerV1.fromTimer(extV1.timer1),
                    NewTimerV1.fromTimer(extV1.timer2),
                    NewTimerV1.fromTimer(extV1.timer3));
        } else if (write) {
            // A failed write reports failure; a read with no data posts nothing.
            TimerResultEvent.postFailure(true);
        }
        if (write) {
            // The write outcome goes to opResult after the timer events, whether or not data came
            // back.
            opResult.bleWrite(timerV1.getProType(), hasData);
        }
        getBle().sendEvent(timerV1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventOnOffMemory(EventOnOffMemory onOffMemory) {
        boolean hasData = onOffMemory.hasData();
        boolean write = onOffMemory.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventOnOffMemory() write = " + write + " ; result = " + hasData);
        }
        if (hasData) {
            // The memory flag is read only for logging; neither bleInfo nor extV1 records it.
            boolean memoryOn = onOffMemory.isMemoryOn();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventOnOffMemory() open = " + memoryOn);
            }
        }
        if (write)
            opResult.bleWrite(onOffMemory.getProType(), hasData);
        getBle().sendEvent(onOffMemory);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventSleep()  write = " + write + " ; result = " + hasData);
        }
        if (hasData) {
            // A fresh SleepInfo is filled from the reply and passes through check() before it is
            // stored in extV1 and posted with the write flag.
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = event.getStartHour();
            sleepInfo.startBri = event.getStartMinute();
            sleepInfo.closeTime = event.getEndHour();
            sleepInfo.curTime = event.getEndMinute();
            sleepInfo.check();
            extV1.sleepInfo=sleepInfo;
            SleepSucEvent.post(write, sleepInfo);
        }
        if (write) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion softVersion) {
        // The software version follows the same pattern as the hardware version: bleInfo changes
        // only when data is present.
        if (softVersion.hasData()) {
            String version = softVersion.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventSoftVersion() softVersion = " + version);
            }
            bleInfo.versionSoft = version;
        }
        getBle().sendEvent(softVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime syncTime) {
        // Time sync keeps no state; the event is only logged and forwarded.
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventSyncTime()");
        }
        getBle().sendEvent(syncTime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp wakeUp) {
        boolean hasData = wakeUp.hasData();
        boolean write = wakeUp.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventWakeUp()  write = " + write + " ; result = " + hasData);
        }
        if (hasData) {
            // As with sleep, a fresh WakeUpInfo is filled, checked, stored in extV1 and posted
            // through WakeupSucEvent with the write flag.
            WakeUpInfo info = new WakeUpInfo();
            info.enable = wakeUp.getHour();
            info.endBri = wakeUp.getMinute();
            info.wakeHour = wakeUp.getDuration();
            info.wakeMin = wakeUp.getVolume();
            info.wakeTime = wakeUp.getBrightness();
            info.repeat = wakeUp.getEffect();
            info.check();
            extV1.wakeUpInfo=info;
            WakeupSucEvent.post(write, info);
        }
        if (write) {
            opResult.bleWrite(wakeUp.getProType(), hasData);
        }
        getBle().sendEvent(wakeUp);
    }
}
