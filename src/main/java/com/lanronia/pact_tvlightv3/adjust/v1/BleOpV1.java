/*
 * Runs the device's BLE session on top of AbsBleOpV1. loadDeviceInfo queues a batch of read and
 * sync controllers on the shared Ble.instance, and each reply returns as an EventBus event handled
 * on the main thread. Handlers copy reply data into bleInfo or the ExtV1 holder, report write
 * results to opResult, post result events for the timer, sleep, wake-up and DIY screens, and most
 * pass the event on through getBle().sendEvent. A power change seen in a heartbeat or switch reply
 * reloads the whole batch. Applying a DIY takes two replies, linked by the pendingDiyCode field.
 */
package com.lanronia.pact_tvlightv3.adjust.v1;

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
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.ble.AbsBleOpV1;
import com.lanronia.pact_tvlightv3.ble.Ble;
import com.lanronia.pact_tvlightv3.ble.EventLightSwitch;
import com.lanronia.pact_tvlightv3.ble.EventSwapLight;
import com.lanronia.pact_tvlightv3.ble.EventTvHeart;
import com.lanronia.pact_tvlightv3.ble.Mode;
import com.lanronia.pact_tvlightv3.ble.ModeController;
import com.lanronia.pact_tvlightv3.ble.SingleLightController;
import com.lanronia.pact_tvlightv3.ble.SubModeNewDiy;
import com.lanronia.pact_tvlightv3.ble.SwapLightResult;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV1 extends AbsBleOpV1 {
    /**
     * The holder passed to the constructor; the handlers below write brightness, the four timers
     * and the wake-up and sleep info into it.
     */
    private ExtV1 ext;
    /**
     * -1 means no DIY apply is waiting. onEventMultipleDiy sets it after a successful upload, and
     * onEventMode reads it once and then resets it to -1.
     */
    private int pendingDiyCode;

    public BleOpV1(BleInfo bleInfo, ExtV1 ext) {
        super(bleInfo);
        this.ext = ext;
        this.pendingDiyCode = -1;
    }

    @Override
    public void executeSingleOp(AbsSingleController controller) {
        // Sends one controller straight to the shared Ble, outside the batch built in
        // loadDeviceInfo.
        getBle().sendController(controller);
    }

    @Override
    protected void prepareOp() {
    }

    @Override
    protected void loadDeviceInfo() {
        // The time is taken once so all four sync fields come from the same moment.
        SyncTimeInfo now = SyncTimeInfo.now();
        // ModeController is last, and a read reply with mode data is what calls notifyInfoOver in
        // onEventMode. NewTimerV1Controller(0xff) asks for every timer, and a reply with index
        // 0xff fills all four slots in onEventNewTimerV1.
        AbsSingleController[] controllers = {
                new SoftVersionController(),
                new HardVersionController(),
                new SyncTimeController(now.hour, now.minute, now.second,
                        now.weekday),
                new NewTimerV1Controller(0xff),
                new WakeUpController(),
                new SleepController(),
                new BrightnessController(),
                new SwitchController(),
                new SingleLightController(),
                new ModeController()};
        getBle().startControllers(controllers);
    }

    @Override
    public AbsBle getBle() {
        // Every operation in this class uses the single shared Ble instance.
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        boolean hasData = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBrightness() write = " + isWrite + " ; result = " + hasData);
        }
        // Only a reply with data updates ext.brightness. Writes are reported either way, with
        // hasData as the outcome.
        if (hasData) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventBrightness() brightness = " + brightness);
            }
            ext.brightness = brightness;
        }

        if (isWrite) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHardVersion() hardVersion = " + hardVersion);
            }
            // The hardware version is kept on bleInfo, and FrameV1.toSettingAc passes it on to the
            // settings screen.
            bleInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeart(EventTvHeart event) {
        if (event.hasData()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHeart() inHeartProcessing = " + inHeartProcessing);
            }
            // Heartbeats with data are dropped entirely unless the base class flag
            // inHeartProcessing is set.
            if (!inHeartProcessing) {
                return;
            }
            boolean openNow = event.getTvOn();
            boolean openCur = bleInfo.open;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHeart() openCur = " + openCur + " ; openNow = " + openNow);
            }
            // A change in overall power takes priority: open is updated, listeners are told, and
            // the full batch is read again. Only when power is unchanged are the two sub flags
            // compared, and a change there is reported through opResult.bleWrite. The casts need
            // bleInfo to be a BleInfoV1.
            if (openCur != openNow) {
                bleInfo.open = openNow;
                opResult.onOffChange();
                loadDeviceInfo();
            } else if (event.getTvFlag() != ((BleInfoV1) bleInfo).open1 || event.getTvMode() != ((BleInfoV1) bleInfo).open2) {
                ((BleInfoV1) bleInfo).open1 = event.getTvFlag();
                ((BleInfoV1) bleInfo).open2 = event.getTvMode();
                opResult.bleWrite(event.getProType(), event.hasData());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventLightSwitch(EventLightSwitch event) {
        if (event.hasData()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventLightSwitch() open1 = " + event.getLightOn() + "---open2=" + event.getLightSub());
            }
            ((BleInfoV1) bleInfo).open1 = event.getLightOn();
            ((BleInfoV1) bleInfo).open2 = event.getLightSub();
            // Power is on if either light is on, and both flags are stored before this comparison.
            // For example, lightOn false and lightSub true gives openNow true, so a device marked
            // off flips to on, fires onOffChange and reloads the batch.
            boolean openNow = event.getLightOn() || event.getLightSub();
            boolean openCur = bleInfo.open;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventHeart() openCur = " + openCur + " ; openNow = " + openNow);
            }
            if (openCur != openNow) {
                bleInfo.open = openNow;
                opResult.onOffChange();
                loadDeviceInfo();
            }
        }
        if (event.isWrite()) {
            opResult.bleWrite(event.getProType(), event.hasData());
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        boolean hasData = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() write = " + isWrite + " ; result = " + hasData);
        }
        if (hasData) {
            // The mode is stored before the write branch, so the checks below read the mode from
            // this reply; a failed write leaves the previous mode in place.
            bleInfo.mode = event.getMode();
        }

        if (isWrite) {
            if (hasData) {
                // A pending DIY is confirmed only when the applied sub-mode has command type 10.
                // With any other type nothing is posted, and the code is still cleared at the end.
                if (pendingDiyCode != -1 && bleInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                }

                // Every successful mode write posts this flag, which is true only for command type
                // 12 and false for all other types.
                boolean environment = bleInfo.mode.subMode.subModeCommandType() == 12;
                CloseAudioRecordEvent.post(environment);

                //fire Analytics
                String value = ParamFixedValue.modeClickParam(bleInfo.mode.subMode.getAnalyticModeName());
                // Counts the mode use under the device sku, with a value built by ParamFixedValue
                // from the sub-mode's analytics name.
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleInfo.sku, value);
            } else if (pendingDiyCode != -1) {
                EventDiyApplyResult.postResult(false, pendingDiyCode);
            }
            opResult.bleWrite(event.getProType(), hasData);
        } else if (hasData) {
            // A read with data ends the device-info load, whose last controller is the mode read.
            notifyInfoOver();
        }

        getBle().sendEvent(event);
        // The code is cleared after every mode event, successful or not, so a pending DIY is tied
        // only to the next mode reply.
        pendingDiyCode = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int diyCode = event.getDiyIndex();

        boolean hasData = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy diyCode = " + diyCode + " result = " + hasData);
        }
        if (hasData) {
            // After a successful upload the event is passed on, the code is remembered, and a
            // ModeController switching to SubModeNewDiy(diyCode) is started. Its reply in
            // onEventMode decides success, so no write result is reported here.
            getBle().sendMultipleEvent(event);
            pendingDiyCode = diyCode;
            Mode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyCode);
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            // On failure the queued controllers are dropped, the failure is posted with this
            // diyCode, and the write is reported as failed.
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        boolean hasData = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventNewTimerV1()  write = " + isWrite + " ; result = " + hasData);
        }
        if (hasData) {
            int timerIndex = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventNewTimerV1() group = " + timerIndex);
            }
            List<Timer> timers = event.getTimers();
            // Index 0xff means a reply for all timers. The list must then hold at least four
            // entries, mapped in order to timer1 through timer4, or get throws
            // IndexOutOfBoundsException.
            if (timerIndex == 0xff) {
                ext.timer1 = timers.get(0);
                ext.timer2 = timers.get(1);
                ext.timer3 = timers.get(2);
                ext.timer4 = timers.get(3);
            } else {
                // In a single-timer reply, index 0 to 3 picks timer1 to timer4, and the list must
                // not be empty. Any other index changes nothing, but success is still posted with
                // the current four slots.
                Timer timer = timers.get(0);
                if (timerIndex == 0) {
                    ext.timer1 = timer;
                } else if (timerIndex == 1) {
                    ext.timer2 = timer;
                } else if (timerIndex == 2) {
                    ext.timer3 = timer;
                } else if (timerIndex == 3) {
                    ext.timer4 = timer;
                }
            }
            // All four slots are reported every time, and isWrite tells listeners whether this
            // came from a write or a read.
            TimerResultEvent.postSuccess(isWrite,
                    NewTimerV1.fromTimer(ext.timer1),
                    NewTimerV1.fromTimer(ext.timer2),
                    NewTimerV1.fromTimer(ext.timer3),
                    NewTimerV1.fromTimer(ext.timer4)
            );
        } else if (isWrite) {
            // Failure is posted only for writes; a read without data posts nothing.
            TimerResultEvent.postFailure(true);
        }

        if (isWrite) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep event) {
        boolean hasData = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventSleep()  write = " + isWrite + " ; result = " + hasData);
        }
        if (hasData) {
            // Event values are copied in a fixed pairing: start hour to enable, start minute to
            // startBri, end hour to closeTime, end minute to curTime. check() runs before the info
            // is stored and posted.
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = event.getStartHour();
            sleepInfo.startBri = event.getStartMinute();
            sleepInfo.closeTime = event.getEndHour();
            sleepInfo.curTime = event.getEndMinute();
            sleepInfo.check();
            ext.sleepInfo = sleepInfo;
            SleepSucEvent.post(isWrite, sleepInfo);
        } else if (isWrite) {
            SleepFailEvent.post(true);
        }

        if (isWrite) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventSoftVersion() softVersion = " + softVersion);
            }
            bleInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwapLight(EventSwapLight event) {
        if (event.isWrite()) {
            opResult.bleWrite(event.getProType(), event.hasData());
            // Only writes are handled here, with SwapLightResult carrying the hasData outcome;
            // reads are just passed on.
            SwapLightResult.post(event.hasData(), true);
        }

        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventSyncTime()");
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean hasData = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventWakeUp()  write = " + isWrite + " ; result = " + hasData);
        }
        if (hasData) {
            // Six values are copied in order: hour to enable, minute to endBri, duration to
            // wakeHour, volume to wakeMin, brightness to wakeTime, effect to repeat. check() runs
            // before the info is stored in ext and success is posted.
            WakeUpInfo wakeUpInfo = new WakeUpInfo();
            wakeUpInfo.enable = event.getHour();
            wakeUpInfo.endBri = event.getMinute();
            wakeUpInfo.wakeHour = event.getDuration();
            wakeUpInfo.wakeMin = event.getVolume();
            wakeUpInfo.wakeTime = event.getBrightness();
            wakeUpInfo.repeat = event.getEffect();
            wakeUpInfo.check();
            ext.wakeUpInfo = wakeUpInfo;
            WakeupSucEvent.post(isWrite, wakeUpInfo);
        } else if (isWrite) {
            WakeupFailEvent.post(true);
        }

        if (isWrite) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    private static final String TAG = "BleOpV1";
}
