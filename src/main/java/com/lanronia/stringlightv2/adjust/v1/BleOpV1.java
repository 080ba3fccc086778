/*
 * Handles the device's Bluetooth replies for this light and keeps the app's view of the device in
 * step with them. loadDeviceInfo queues a batch of read controllers, and each reply comes back as
 * an event to one of the @Subscribe methods on the main thread. Each handler copies any returned
 * data into bleInfo or the shared ExtV1 cache and reports write outcomes through
 * opResult.bleWrite. Most handlers then forward the event with sendEvent. A multi-packet DIY or
 * scene upload is chained into a follow-up mode write, and the diyCode field carries the pending
 * DIY index across to onEventMode, which reports whether it was applied.
 */
package com.lanronia.stringlightv2.adjust.v1;

import android.text.TextUtils;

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
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.SyncTimeController;
import com.lanronia.base2light.ble.controller.SyncTimeInfo;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.ble.ota.v2.OtaFlagV2;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.ble.AbsBleOpV1;
import com.lanronia.stringlightv2.ble.Ble;
import com.lanronia.stringlightv2.ble.EventOtaPrepare;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.ModeController;
import com.lanronia.stringlightv2.ble.SubModeNewDiy;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV1 extends AbsBleOpV1 {

    /**
     * Cache shared with the code that created this op. Handlers overwrite its timers, sleep,
     * wake-up and brightness only when an event carries data, so after a failed read it still
     * holds the previous values.
     */
    private ExtV1 extV1;
    //等待模式回调的diy编号，-1表示无
    private int diyCode = -1;

    /**
     * The ExtV1 is held by reference and filled in by the event handlers, never replaced.
     */
    BleOpV1(BleInfo bleInfo, ExtV1 ext) {
        super(bleInfo);
        extV1 = ext;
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
        // Taken once, so hour, minute, second and weekday all come from the same instant.
        SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
        // 获取版本信息，时间信息同步，获取定时信息，获取唤醒信息，获取睡眠信息，获取亮度，获取开关，获取各种模式
        AbsSingleController[] controllers = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second, syncTimeInfo.weekday),
                new NewTimerV1Controller(0xFF),
                new WakeUpController(),
                new SleepController(),
                new BrightnessController(),
                new SwitchController(),
                new ModeController(),
        };
        getBle().startControllers(controllers);
    }


    /**
     * The brightness is cached only when the event has data. The write outcome is reported only
     * for writes, and the event is forwarded in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        boolean write = event.isWrite();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventBrightness() write = " + write + " ; result = " + result);
        }
        if (result) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventBrightness() brightness = " + brightness);
            }
            extV1.brightness = brightness;
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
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


    /**
     * Final step of a multi-packet DIY upload. On success it sends a mode write for SubModeNewDiy
     * so the device switches to the new DIY, and onEventMode later decides success. On failure it
     * reports at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        // This local shadows the field, so the field is written through this.diyCode.
        int diyCode = event.getDiyIndex();
        boolean success = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventMultipleDiy diyCode = " + diyCode + " result = " + success);
        }
        if (success) {
            getBle().sendMultipleEvent(event);
            // Set before the mode write starts, so the resulting onEventMode finds the pending
            // code.
            this.diyCode = diyCode;
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyCode);
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            this.diyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            // Drops any queued controllers, so nothing more in this chain is sent after the upload
            // failed.
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    /**
     * On a successful write, a pending DIY is confirmed only if the device's new sub-mode has
     * command type 10. Any other successful mode write leaves it unconfirmed, and a failed write
     * reports failure. For example, with diyCode 3 and the reply's type 10,
     * EventDiyApplyResult.postResult(true, 3) is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        boolean write = event.isWrite();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventMode() write = " + write + " ; result = " + result);
        }
        if (result) {
            bleInfo.mode = event.getMode();
        }
        if (write) {
            if (result) {
                if (this.diyCode != -1) {
                    // bleInfo.mode was just replaced by the reply, so this checks the mode the
                    // device now reports.
                    if (bleInfo.mode.subMode.subModeCommandType() == 10) {
                        //本地diy模式成功
                        EventDiyApplyResult.postResult(true, diyCode);
                    }
                }
                // An empty scene name makes the analytics fall back to the sub-mode's own analytic
                // name.
                String sceneAnalyticName = "";
                ISubMode subMode = bleInfo.mode.subMode;
                if (subMode instanceof SubModeScenes) {
                    sceneAnalyticName = ScenesM.instance.getAnalyticName(bleInfo.sku, ((SubModeScenes) subMode).getSceneCode());
                }
                // Command type 14 or 19 gives stop = true, so CloseAudioRecordEvent.post(false) is
                // sent. Every other type posts true.
                boolean stop = bleInfo.mode.subMode.subModeCommandType() == 14
                        || bleInfo.mode.subMode.subModeCommandType() == 19;
                setAudioRecordClosed(stop);
                String analyticName = ParamFixedValue.modeClickParam(TextUtils.isEmpty(sceneAnalyticName) ? subMode.getAnalyticModeName() : sceneAnalyticName);
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleInfo.sku, analyticName);
            } else if (this.diyCode != -1) {
                EventDiyApplyResult.postResult(false, diyCode);
            }

            opResult.bleWrite(event.getProType(), result);
        } else {
            // A successful read of the mode is treated as the end of the device info load.
            if (result) {
                notifyInfoOver();
            }
        }
        getBle().sendEvent(event);
        // Cleared after every mode event, whatever its result, so a later unrelated mode reply is
        // never taken as a DIY result.
        this.diyCode = -1;
    }

    /**
     * Passes the inverse of stop, so stop = true posts false.
     */
    private void setAudioRecordClosed(boolean stop) {
        CloseAudioRecordEvent.post(!stop);
    }


    /**
     * Same chaining as onEventMultipleDiy but for scenes. It uses no pending code, so the outcome
     * reaches listeners through onEventMode's normal write handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes event) {
        boolean result = event.hasData();
        int sceneCode = event.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + sceneCode);
        }
        if (result) {
            getBle().sendMultipleEvent(event);
            AbsMode mode = new Mode();
            SubModeScenes subMode = new SubModeScenes();
            subMode.setSceneCode(sceneCode);
            mode.subMode = subMode;
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), result);
        }
    }

    /**
     * Group 0xFF means the reply holds all four timers at list indexes 0 to 3. Any other group
     * sends one timer at index 0. For example, group 2 stores timers.get(0) into timerGroup2 and
     * leaves groups 0, 1 and 3 as cached. A group outside 0 to 3 stores nothing but still posts
     * the cached set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        boolean write = event.isWrite();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventNewTimerV1()  write = " + write + " ; result = " + result);
        }
        if (result) {
            int group = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventNewTimerV1() group = " + group);
            }
            List<Timer> timers = event.getTimers();
            if (group == 0xFF) {
                extV1.timerGroup0 = timers.get(0);
                extV1.timerGroup1 = timers.get(1);
                extV1.timerGroup2 = timers.get(2);
                extV1.timerGroup3 = timers.get(3);
            } else {
                Timer timer = timers.get(0);
                if (group == 0) {
                    extV1.timerGroup0 = timer;
                } else if (group == 1) {
                    extV1.timerGroup1 = timer;
                } else if (group == 2) {
                    extV1.timerGroup2 = timer;
                } else if (group == 3) {
                    extV1.timerGroup3 = timer;
                }
            }
            //抛统一协议
            NewTimerV1 timerGroup0 = NewTimerV1.fromTimer(extV1.timerGroup0);
            NewTimerV1 timerGroup1 = NewTimerV1.fromTimer(extV1.timerGroup1);
            NewTimerV1 timerGroup2 = NewTimerV1.fromTimer(extV1.timerGroup2);
            NewTimerV1 timerGroup3 = NewTimerV1.fromTimer(extV1.timerGroup3);
            TimerResultEvent.postSuccess(write, timerGroup0, timerGroup1, timerGroup2, timerGroup3);
        } else {
            // Failures are posted only for writes, so a failed read leaves listeners with no timer
            // event.
            if (write) {
                TimerResultEvent.postFailure(true);
            }
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventOtaPrepare(EventOtaPrepare event) {
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventOtaPrepare() result = " + result);
        }
        // Forwarded before the OTA flag is told, so listeners of the BLE event see it first.
        getBle().sendEvent(event);
        OtaFlagV2.INSTANCE.dispatchOtaPrepare(result);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep event) {
        boolean write = event.isWrite();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventSleep()  write = " + write + " ; result = " + result);
        }
        if (result) {
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = event.getStartHour();
            sleepInfo.startBri = event.getStartMinute();
            sleepInfo.closeTime = event.getEndHour();
            sleepInfo.curTime = event.getEndMinute();
            // Run before caching and posting, so listeners and the cache get the same checked
            // object.
            sleepInfo.check();
            extV1.sleepInfo = sleepInfo;
            SleepSucEvent.post(write, sleepInfo);
        } else {
            if (write) {
                SleepFailEvent.post(true);
            }
        }
        // Read replies never reach opResult. Only writes report their outcome.
        if (write) {
            opResult.bleWrite(event.getProType(), result);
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
            bleInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    /**
     * Sync-time replies carry nothing that is cached here, so they are only forwarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventSyncTime()");
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean write = event.isWrite();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventWakeUp()  write = " + write + " ; result = " + result);
        }
        if (result) {
            WakeUpInfo wakeUpInfo = new WakeUpInfo();
            wakeUpInfo.enable = event.getHour();
            wakeUpInfo.endBri = event.getMinute();
            wakeUpInfo.wakeHour = event.getDuration();
            wakeUpInfo.wakeMin = event.getVolume();
            wakeUpInfo.wakeTime = event.getBrightness();
            wakeUpInfo.repeat = event.getEffect();
            // Checked before caching and posting, like the sleep info in onEventSleep.
            wakeUpInfo.check();
            extV1.wakeUpInfo = wakeUpInfo;
            WakeupSucEvent.post(write, wakeUpInfo);
        } else {
            if (write) {
                WakeupFailEvent.post(true);
            }
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }

        getBle().sendEvent(event);
    }
}
