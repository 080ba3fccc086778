/*
 * Handles BLE read and write results for this lamp and keeps local device state current.
 * loadDeviceInfo queues a batch of read controllers on the shared Ble instance. Each resulting bus
 * event reaches a subscriber on the main thread, which copies any received data into bleInfo or
 * the ExtV1 snapshot and reports write outcomes through opResult.bleWrite. Applying a DIY effect
 * or a scene takes two steps: the multi-packet event succeeds first, then a ModeController is
 * started. pendingDiyCode carries the DIY index into onEventMode, which posts the apply result and
 * then clears it.
 */
package com.lanronia.hollowlamp.adjust;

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
import com.lanronia.base2light.ble.controller.EventMultiNewScenes;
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
import com.lanronia.hollowlamp.ble.Ble;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.ModeController;
import com.lanronia.hollowlamp.ble.SubModeNewDiy;
import com.lanronia.hollowlamp.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV2 extends AbsBleOpV1 {
    /**
     * -1 means no DIY apply is waiting for its follow-up mode write. onEventMultipleDiy sets it on
     * success, and onEventMode reads it and then resets it after every mode event.
     */
    private int pendingDiyCode = -1;
    /**
     * Holds the latest values read from the device. Handlers assign into this caller-supplied
     * object, so the caller's reference sees the same updates.
     */
    private ExtV1 ext;


    public BleOpV2(BleInfo bleInfo, ExtV1 extV1) {
        super(bleInfo);
        this.ext = extV1;
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected String getLogTag() {
        return "BleOpV2";
    }

    @Override
    protected void prepareOp() {

    }

    @Override
    protected void loadDeviceInfo() {
        // The time is captured once, so hour, minute, second and weekday all come from the same
        // instant.
        SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
        // The controllers are passed to startControllers in this array order. ModeController is
        // listed last; a successful mode read calls notifyInfoOver in onEventMode. The 255 given
        // to NewTimerV1Controller matches the group value that onEventNewTimerV1 treats as a reply
        // carrying all four timer slots.
        AbsSingleController[] controllers = {
            new SoftVersionController(),
            new HardVersionController(),
            new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second, syncTimeInfo.weekday),
            new NewTimerV1Controller(255),
            new WakeUpController(),
            new SleepController(),
            new BrightnessController(),
            new SwitchController(),
            new ModeController(),
        };
        getBle().startControllers(controllers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if(LogInfra.openLog()){
            LogInfra.Log.i("BleOpV2", "onEventBrightness() write = "+write +" ; result = "+hasData);
        }
        // ext.brightness changes only when the event carries data, so a failed write keeps the
        // previous value.
        if(hasData){
            int brightness = event.getBrightness();
            if(LogInfra.openLog()){
                LogInfra.Log.i("BleOpV2", "onEventBrightness() brightness = "+brightness);
            }
            ext.brightness = brightness;
        }
        // Only writes are reported to opResult; plain reads are forwarded without a result report.
        if(write){
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        // bleInfo.versionHard is overwritten only when a version was actually returned.
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if(LogInfra.openLog()){
                LogInfra.Log.i("BleOpV2", "onEventHardVersion() hardVersion = "+hardVersion);
            }
            bleInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if(LogInfra.openLog()){
            LogInfra.Log.i("BleOpV2", "onEventMode() write = "+write +" ; result = "+hasData);
        }
        if (hasData) {
            bleInfo.mode = event.getMode();
        }
        // For a write, success or failure is reported to any pending DIY apply and to opResult
        // before the event is forwarded.
        if (write) {
            if(hasData){
                // A DIY success is posted only when a DIY apply is pending and the reported
                // sub-mode has command type 10. For example, after onEventMultipleDiy succeeds
                // with diyCode 3, a mode write that returns data with type 10 posts
                // postResult(true, 3). With any other type, nothing is posted, and the code is
                // still cleared at the end.
                if(pendingDiyCode!=-1){
                    if(bleInfo.mode.subMode.subModeCommandType() ==10){
                        EventDiyApplyResult.postResult(true,pendingDiyCode);
                    }
                }
                // Each successful mode write adds one use_count record, keyed by sku and by the
                // analytic name of the applied sub-mode.
                String effectName = ParamFixedValue.modeClickParam(bleInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleInfo.sku, effectName);
            } else {
                // A failed mode write turns a pending DIY apply into a failure result carrying the
                // same code.
                int pendingDiyCode = this.pendingDiyCode;
                if (pendingDiyCode != -1) {
                    EventDiyApplyResult.postResult(false,pendingDiyCode);
                }
            }
            opResult.bleWrite(event.getProType(), hasData);
        } else if(hasData){
            notifyInfoOver();
        }
        getBle().sendEvent(event);
        // The reset happens after every mode event, read or write, so a later mode event never
        // reports a stale DIY code.
        pendingDiyCode = -1;
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int diyCode = event.getDiyIndex();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventMultipleDiy diyCode = " + diyCode+" result = "+result);
        }
        // On success, the DIY code is remembered and a ModeController is started to switch the
        // device to that DIY. opResult is not told here; the outcome is reported when the mode
        // write returns in onEventMode.
        if (result) {
            getBle().sendMultipleEvent(event);
            pendingDiyCode = diyCode;
            AbsMode mode = new Mode();
            SubModeNewDiy subModeDiy = new SubModeNewDiy(diyCode);
            mode.subMode = subModeDiy;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // On failure, the pending code is dropped, the failure is posted, queued controllers
            // are cleared and the write is reported as failed. No mode write follows.
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes event) {
        boolean hasData = event.hasData();
        // result holds the scene index taken from the event, not a success flag.
        int result = event.sceneIndex;
        if(LogInfra.openLog()){
            LogInfra.Log.i("BleOpV2", "onEventMultipleNewScenes() result = "+hasData +" ; scenesCode = "+result);
        }
        // Uses the same two-step apply as DIY: on success a ModeController with SubModeScenes is
        // started, and its outcome reaches onEventMode. No pending code is tracked for scenes.
        if(hasData){
            getBle().sendMultipleEvent(event);
            AbsMode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.sceneCode = result;
            mode.subMode = subModeScenes;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if(LogInfra.openLog()){
            LogInfra.Log.i("BleOpV2", "onEventNewTimerV1()  write = "+write +" ; result = "+hasData);
        }
        if (hasData) {
            int group = event.getTimerIndex();
            if(LogInfra.openLog()){
                LogInfra.Log.i("BleOpV2", "onEventNewTimerV1() group = " + group);
            }
            List<Timer> timers = event.getTimers();
            // Group 255 means the reply lists all four slots, so timers must hold at least four
            // entries. Groups 0 to 3 replace one slot from the first entry. Any other group
            // changes no slot, but all four slots are still posted.
            if(group == 255){
                ext.timerSlot1 = timers.get(0);
                ext.timerSlot2 = timers.get(1);
                ext.timerSlot3 = timers.get(2);
                ext.timerSlot4 = timers.get(3);
            } else {
                Timer timer = timers.get(0);
                if(group == 0){
                    ext.timerSlot1 = timer;
                } else if(group == 1){
                    ext.timerSlot2 = timer;
                } else if(group == 2){
                    ext.timerSlot3 = timer;
                } else if(group == 3){
                    ext.timerSlot4 = timer;
                }
            }
            // The current four slots are always posted together, including the ones this reply did
            // not change; the write flag is passed through.
            TimerResultEvent.postSuccess(write, NewTimerV1.fromTimer(ext.timerSlot1), NewTimerV1.fromTimer(ext.timerSlot2),NewTimerV1.fromTimer(ext.timerSlot3),NewTimerV1.fromTimer(ext.timerSlot4));
        } else if (write) {
            TimerResultEvent.postFailure(true);
        }
        if(write){
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if(LogInfra.openLog()){
            LogInfra.Log.i("BleOpV2", "onEventSleep()  write = "+write +" ; result = "+hasData);
        }
        if (hasData) {
            // A SleepInfo is built from the event's four fields and checked before it is stored
            // and posted.
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = event.getStartHour();
            sleepInfo.startBri = event.getStartMinute();
            sleepInfo.closeTime = event.getEndHour();
            sleepInfo.curTime = event.getEndMinute();
            sleepInfo.check();
            ext.sleepInfo = sleepInfo;
            SleepSucEvent.post(write, sleepInfo);
        } else if (write) {
            SleepFailEvent.post(true);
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
            if(LogInfra.openLog()){
                LogInfra.Log.i("BleOpV2", "onEventSoftVersion() softVersion = "+softVersion);
            }
            bleInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        // A time sync carries nothing to store, so the event is only logged and forwarded.
        if(LogInfra.openLog()){
            LogInfra.Log.i("BleOpV2", "onEventSyncTime()");
        }
        getBle().sendEvent(event);
    }
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if(LogInfra.openLog()){
            LogInfra.Log.i("BleOpV2", "onEventWakeUp()  write = "+write +" ; result = "+hasData);
        }
        if (hasData) {
            // A WakeUpInfo is built from the event's six fields and checked before it is stored
            // and posted.
            WakeUpInfo wakeUpInfo = new WakeUpInfo();
            wakeUpInfo.enable = event.getHour();
            wakeUpInfo.endBri = event.getMinute();
            wakeUpInfo.wakeHour = event.getDuration();
            wakeUpInfo.wakeMin = event.getVolume();
            wakeUpInfo.wakeTime = event.getBrightness();
            wakeUpInfo.repeat = event.getEffect();
            wakeUpInfo.check();
            ext.wakeUpInfo = wakeUpInfo;
            WakeupSucEvent.post(write, wakeUpInfo);
        } else if (write) {
            WakeupFailEvent.post(true);
        }
        if (write) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

}
