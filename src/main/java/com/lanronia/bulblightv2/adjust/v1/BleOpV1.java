/*
 * Handles the bulb's V1 BLE replies. loadDeviceInfo queues a batch of read controllers, and
 * EventBus handlers take each reply, copy its data into BleInfo or the ExtV1 passed to the
 * constructor, post success or failure events to the UI, report write outcomes through opResult
 * and pass the event on. Applying a DIY takes two steps: onEventMultipleDiy stores the code in
 * pendingDiyCode and starts a ModeController, and onEventMode posts the DIY result when the reply
 * to that mode write arrives.
 */
package com.lanronia.bulblightv2.adjust.v1;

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
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.SyncTimeController;
import com.lanronia.base2light.ble.controller.SyncTimeInfo;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.ble.AbsBleOpV1;
import com.lanronia.bulblightv2.ble.Ble;
import com.lanronia.bulblightv2.ble.Mode;
import com.lanronia.bulblightv2.ble.ModeController;
import com.lanronia.bulblightv2.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV1 extends AbsBleOpV1 {

    /**
     * Receives wake-up, sleep, timer and brightness values as replies arrive; whoever passed this
     * object in sees the updates.
     */
    private ExtV1 ext;
    /**
     * DIY code waiting for its mode-write reply, where -1 means none. It is set only when
     * onEventMultipleDiy succeeds, and it is cleared on DIY failure and at the end of every
     * onEventMode call, read or write.
     */
    private int pendingDiyCode = -1;

    public BleOpV1(BleInfo info,ExtV1 ext) {
        super(info);
        this.ext=ext;
    }

    @Override
    public void executeSingleOp(AbsSingleController singleController) {
        // A single operation skips the batch queue and goes straight to the Ble singleton.
        getBle().sendController(singleController);
    }

    @Override
    protected void prepareOp() {
    }

    @Override
    protected void loadDeviceInfo() {
        // Captured once, so the time sync carries the phone's clock at the moment the batch is
        // built.
        SyncTimeInfo sync = SyncTimeInfo.now();
        // NewTimerV1Controller(255) asks for all timers at once, which matches the group 255
        // branch in onEventNewTimerV1; ModeController is queued last, and a read mode reply with
        // data is where notifyInfoOver is called.
        AbsSingleController[] controllers = {
                new SoftVersionController(),
                new HardVersionController(),
                new SyncTimeController(sync.hour, sync.minute, sync.second, sync.weekday),
                new NewTimerV1Controller(255),
                new WakeUpController(),
                new SleepController(),
                new BrightnessController(),
                new SwitchController(),
                new ModeController(),
        };
        getBle().startControllers(controllers);
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * MAIN_ORDERED makes EventBus queue each handler call on the main thread, so these handlers
     * run one at a time when they touch pendingDiyCode and ext.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventWakeUp()  write = " + write + " ; result = " + hasData);
        }
        // With data, the reply's fields are copied into a new WakeUpInfo, and check() runs before
        // it is stored in ext and posted; a read without data posts nothing, while a failed write
        // posts WakeupFailEvent.
        if (hasData) {
            WakeUpInfo wakeupInfo = new WakeUpInfo();
            wakeupInfo.enable = event.getHour();
            wakeupInfo.endBri = event.getMinute();
            wakeupInfo.wakeHour = event.getDuration();
            wakeupInfo.wakeMin = event.getVolume();
            wakeupInfo.wakeTime = event.getBrightness();
            wakeupInfo.repeat = event.getEffect();
            wakeupInfo.check();
            ext.wakeUpInfo = wakeupInfo;
            WakeupSucEvent.post(write, wakeupInfo);
        }else {
            if (write){
                WakeupFailEvent.post(true);
            }
        }
        // opResult hears only about writes, with hasData as the success flag.
        if (write) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        // The event is passed on whether or not it carried data.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventSleep()  write = " + write + " ; result = " + hasData);
        }
        // Follows the same pattern as onEventWakeUp: a SleepInfo is filled and checked, then
        // stored in ext.sleepInfo before SleepSucEvent is posted.
        if (hasData) {
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = event.getStartHour();
            sleepInfo.startBri = event.getStartMinute();
            sleepInfo.closeTime = event.getEndHour();
            sleepInfo.curTime = event.getEndMinute();
            sleepInfo.check();
            ext.sleepInfo = sleepInfo;
            SleepSucEvent.post(write,sleepInfo);
        }else {
            if (write){
                SleepFailEvent.post(true);
            }
        }
        if (write) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventSoftVersion() softVersion = " + softVersion);
            }
            // Replaced only when the reply has data, so a reply without data keeps the previous
            // version string.
            bleInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventHardVersion() hardVersion = " + hardVersion);
            }
            bleInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        // [1] init data.
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventNewTimerV1()  write = " + write + " ; result = " + hasData);
        }

        if (hasData) {
            // [2] check group.
            int group = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventNewTimerV1() group = " + group);
            }
            List<Timer> newTimers = event.getTimers();
            // Group 255 is the all-timers reply and needs at least four timers in the list; any
            // other group carries one timer at index 0.
            if (group == 255) {
                ext.timer0 = newTimers.get(0);
                ext.timer1 = newTimers.get(1);
                ext.timer2 = newTimers.get(2);
                ext.timer3 = newTimers.get(3);
            } else {
                Timer newTimer = newTimers.get(0);
                // A group outside 0 to 3 changes no slot, yet the success event below still goes
                // out with the current four.
                if (group == 0) {
                    ext.timer0 = newTimer;
                } else if (group == 1) {
                    ext.timer1 = newTimer;
                } else if (group == 2) {
                    ext.timer2 = newTimer;
                } else if (group == 3) {
                    ext.timer3 = newTimer;
                }
            }
            // The UI receives all four slots, so a single-group reply is merged with the timers
            // already held in ext.
            TimerResultEvent.postSuccess(write, NewTimerV1.fromTimer(ext.timer0), NewTimerV1.fromTimer(ext.timer1),
                    NewTimerV1.fromTimer(ext.timer2), NewTimerV1.fromTimer(ext.timer3));
        } else {
            if (write) {
                TimerResultEvent.postFailure(true);
            }
        }
        if (write) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        // [1] init data.
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventMode() write = " + write + " ; result = " + hasData);
        }

        if (hasData) {
            // [2] set mode.
            bleInfo.mode = event.getMode();
        }
        if (write) {
            // [3] post diy event result.
            if (hasData) {
                // A DIY apply is reported as successful only if a code is pending and the sub-mode
                // the device reports has command type 10; otherwise no DIY result is posted on
                // this path.
                if (pendingDiyCode != -1 && bleInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                }
                // Analytics are recorded for every successful mode write, DIY or not, under the
                // device's SKU.
                String str = ParamFixedValue.modeClickParam(bleInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleInfo.sku, str);
            } else {
                // A failed mode write turns any pending DIY apply into a failure result.
                if (pendingDiyCode != -1) {
                    EventDiyApplyResult.postResult(false, pendingDiyCode);
                }
            }
            opResult.bleWrite(event.getProType(), hasData);
        }else {
            if (hasData){
                // A read reply with data ends the device-info load; a read reply without data does
                // not call notifyInfoOver.
                notifyInfoOver();
            }
        }
        getBle().sendEvent(event);
        // Cleared after every mode event, so a pending DIY code lasts only until the next mode
        // reply.
        pendingDiyCode = -1;
    }

    /**
     * Unlike the other handlers, this one does not call sendEvent; the event goes out through
     * sendMultipleEvent, and only when it carries data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        // [1] init data.
        int diyCode = event.getDiyIndex();
        boolean hasData = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventMultipleDiy diyCode = " + diyCode + " result = " + hasData);
        }

        if (hasData) {
            // [2] about diy.
            getBle().sendMultipleEvent(event);
            // Stored before the ModeController starts, so onEventMode can match the coming mode
            // write to this code; no opResult.bleWrite is made here on success, because the mode
            // write reports it.
            pendingDiyCode = diyCode;
            AbsMode absMode = new Mode();
            SubModeNewDiy modeNewDiy = new SubModeNewDiy(diyCode);
            absMode.subMode = modeNewDiy;
            ModeController controller = new ModeController(absMode);
            getBle().startControllers(controller);
        } else {
            // [2] reset data.
            pendingDiyCode = -1;

            // [3] post event result.
            EventDiyApplyResult.postResult(false, diyCode);

            // [4] clear ble task.
            getBle().clearControllers();
            // Failure is reported at once with the event's protocol type, since no mode write
            // follows.
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        // [1] init data.
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventBrightness() write = " + write + " ; result = " + hasData);
        }

        if (hasData) {
            // [2] get brightness.
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventBrightness() brightness = " + brightness);
            }
            // Holds the brightness from the last reply with data, whether it was a read or a
            // write.
            ext.brightness = brightness;
        }
        if (write) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventSyncTime()");
        }
        // Nothing is stored from a time-sync reply; the event is only logged and passed on.
        getBle().sendEvent(event);
    }

    @Override
    protected String getLogTag() {
        return "BleOpV1";
    }

}
