/*
 * Turns BLE replies from a TV light into cached device state, analytics and UI results.
 * onReadDeviceInfo and prepareInfo queue controllers on the shared Ble instance. Each reply
 * returns as an EventBus event to a handler here on the main thread. The handler writes into the
 * inherited bleIotInfo or into extState, reports write outcomes through opResult, and mostly
 * forwards the event through getBle().sendEvent. Applying a DIY takes two steps:
 * onEventMultipleDiy records pendingDiyCode and starts a mode write, then onEventMode settles the
 * result and clears the code. A power change seen in a heartbeat or a switch reply triggers a full
 * re-read.
 */
package com.lanronia.pact_tvlightv4.adjust.v1;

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
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.EventNewTimeV1;
import com.lanronia.base2light.ble.controller.EventSleep;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.EventSyncTime;
import com.lanronia.base2light.ble.controller.EventWakeUp;
import com.lanronia.base2light.ble.controller.EventWifiHardVersion;
import com.lanronia.base2light.ble.controller.EventWifiMac;
import com.lanronia.base2light.ble.controller.EventWifiSoftVersion;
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
import com.lanronia.base2light.ble.controller.WifiHardVersionController;
import com.lanronia.base2light.ble.controller.WifiMacController;
import com.lanronia.base2light.ble.controller.WifiSoftVersionController;
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.ble.AbsBleOp;
import com.lanronia.pact_tvlightv4.ble.Ble;
import com.lanronia.pact_tvlightv4.ble.CheckCameraController;
import com.lanronia.pact_tvlightv4.ble.EventCheckCamera;
import com.lanronia.pact_tvlightv4.ble.EventLightSwitch;
import com.lanronia.pact_tvlightv4.ble.EventStartTime;
import com.lanronia.pact_tvlightv4.ble.EventSwapLight;
import com.lanronia.pact_tvlightv4.ble.EventTvHeart;
import com.lanronia.pact_tvlightv4.ble.Mode;
import com.lanronia.pact_tvlightv4.ble.ModeController;
import com.lanronia.pact_tvlightv4.ble.SingleLightController;
import com.lanronia.pact_tvlightv4.ble.StartTimeController;
import com.lanronia.pact_tvlightv4.ble.SubModeNewDiy;
import com.lanronia.pact_tvlightv4.ble.SwapLightResult;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV1 extends AbsBleOp {
    /**
     * Per-device extras handed in by the creator. The handlers fill brightness, camera, timers,
     * sleep, wake-up, start time and Wi-Fi versions, and prepareInfo reads the start time back.
     */
    private ExtV1 extState;
    /**
     * DIY index waiting to be confirmed by the next mode reply, with -1 meaning none. Only a
     * successful onEventMultipleDiy sets it, and every mode event resets it to -1.
     */
    private int pendingDiyCode = -1;

    public BleOpV1(BleIotInfo info, ExtV1 ext) {
        super(info);
        this.extState = ext;
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected void onReadDeviceInfo() {
        // The time is taken once, so the hour, minute, second and weekday sent to the device all
        // come from the same moment.
        SyncTimeInfo now = SyncTimeInfo.now();
        // Queues the full read. ModeController comes last, and its non-write reply is what calls
        // onInfoReady in onEventMode. The 255 given to NewTimerV1Controller matches the branch in
        // onEventNewTimerV1 that fills all four timers at once.
        AbsSingleController[] controllers = {
                new SoftVersionController(),
                new HardVersionController(),
                new SyncTimeController(now.hour, now.minute, now.second, now.weekday),
                new NewTimerV1Controller(255),
                new WakeUpController(),
                new SleepController(),
                new BrightnessController(),
                new StartTimeController(),
                new CheckCameraController(),
                new SingleLightController(),
                new SwitchController(),
                new ModeController(),
        };
        getBle().startControllers(controllers);
    }

    @Override
    protected void prepareInfo() {
        // Wi-Fi queries are added only when isRecentStart is false, meaning 20 seconds or more
        // have passed since extState.startTimeMillis. While that field is still 0 the check is
        // false, so the queries are added.
        if (!extState.isRecentStart()) {
            AbsSingleController[] controllers = {
                    new WifiSoftVersionController(),
                    new WifiHardVersionController(),
                    new WifiMacController(),
            };
            getBle().addControllers(controllers);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventBrightness() write = " + write + " ; result = " + hasData);
        }
        // Brightness is cached only when the reply carried data. The write result goes to opResult
        // only for writes, and the event is forwarded either way.
        if (hasData) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventBrightness() brightness = " + brightness);
            }
            extState.brightness = brightness;
        }
        if (write) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventCheckCamera(EventCheckCamera event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w("BleOpV1", "EventCheckCamera: install:" + event.getResult());
        }
        // Every camera reply, read or write, is reported to opResult with hasData as the outcome.
        extState.cameraInstalled = event.getResult();
        opResult.bleWrite(event.getProType(), event.hasData());
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventHardVersion() hardVersion = " + hardVersion);
            }
            bleIotInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeart(EventTvHeart event) {
        if (event.hasData()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventHeart() inHeartProcessing = " + inHeartProcessing);
            }
            // Heartbeats are acted on only while the inherited inHeartProcessing flag is set. A
            // change in main power takes priority, and the left and right states are compared only
            // when power is unchanged.
            if (inHeartProcessing) {
                boolean openCur = bleIotInfo.open;
                boolean openNow = event.getFirst();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BleOpV1", "onEventHeart() openCur = " + openCur + " ; openNow = " + openNow);
                }
                if (openCur != openNow) {
                    bleIotInfo.open = openNow;
                    opResult.onOffChange();
                    // A power flip re-queues the whole read so the cached values match the new
                    // state.
                    onReadDeviceInfo();
                } else {
                    // Only a change in either side's state is reported as a write, so repeated
                    // identical heartbeats produce no callbacks.
                    if (event.getSecond() != ((BleIotInfoV1) bleIotInfo).leftOpen || event.getThird() != ((BleIotInfoV1) bleIotInfo).rightOpen) {
                        ((BleIotInfoV1) bleIotInfo).leftOpen = event.getSecond();
                        ((BleIotInfoV1) bleIotInfo).rightOpen = event.getThird();
                        opResult.bleWrite(event.getProType(), event.hasData());
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventLightSwitch(EventLightSwitch event) {
        if (event.hasData()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventLightSwitch() open1 = " + event.getFirstOn() + "---open2=" + event.getSecondOn());
            }
            ((BleIotInfoV1) bleIotInfo).leftOpen = event.getFirstOn();
            ((BleIotInfoV1) bleIotInfo).rightOpen = event.getSecondOn();
            // The light counts as on when either side is on; left on with right off gives openNow
            // true.
            boolean openNow = event.getFirstOn() || event.getSecondOn();
            boolean openCur = bleIotInfo.open;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventHeart() openCur = " + openCur + " ; openNow = " + openNow);
            }
            if (openCur != openNow) {
                bleIotInfo.open = openNow;
                opResult.onOffChange();
                onReadDeviceInfo();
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
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMode() write = " + write + " ; result = " + hasData);
        }
        if (hasData) {
            bleIotInfo.mode = event.getMode();
        }
        if (write) {
            if (hasData) {
                // The pending DIY is confirmed only when the written mode's sub-mode has command
                // type 0x0A. For any other sub-mode it stays unconfirmed, though the code is still
                // cleared below.
                if (pendingDiyCode != -1 && bleIotInfo.mode.subMode.subModeCommandType() == 0x0A) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                }
                ISubMode subMode = bleIotInfo.mode.subMode;
                // Posts true when the new sub-mode's command type is 0x0C and false otherwise.
                CloseAudioRecordEvent.post(subMode.subModeCommandType() == 0x0C);
                String name = ParamFixedValue.modeClickParam(subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleIotInfo.device, name);
            } else {
                // A failed mode write also fails the pending DIY apply.
                if (pendingDiyCode != -1) {
                    EventDiyApplyResult.postResult(false, pendingDiyCode);
                }
            }
            opResult.bleWrite(event.getProType(), hasData);
        } else {
            if (hasData) {
                // A mode read with data is taken as the end of the read sequence queued by
                // onReadDeviceInfo.
                onInfoReady();
            }
        }
        getBle().sendEvent(event);
        // Cleared after every mode event, so a pending code applies only to the first mode reply
        // after onEventMultipleDiy.
        pendingDiyCode = -1;
    }

    @Override
    protected String getTag() {
        return "BleOpV1";
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int diyIndex = event.getDiyIndex();
        boolean hasData = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMultipleDiy diyCode = " + diyIndex + " result = " + hasData);
        }
        // Success here does not yet mean the DIY is applied. The index is remembered and a mode
        // write carrying a SubModeNewDiy for it is queued; onEventMode turns that write's reply
        // into the apply result.
        if (hasData) {
            getBle().sendMultipleEvent(event);
            pendingDiyCode = diyIndex;
            AbsMode curMode = new Mode();
            curMode.subMode = new SubModeNewDiy(diyIndex);
            ModeController controller = new ModeController(curMode);
            getBle().startControllers(controller);
        } else {
            // On failure the queued controllers are cleared, the failure is posted for this index,
            // and opResult receives a failed write.
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyIndex);
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventNewTimerV1()  write = " + write + " ; result = " + hasData);
        }
        if (hasData) {
            int timerIndex = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventNewTimerV1() group = " + timerIndex);
            }
            List<Timer> timers = event.getTimers();
            // 255 marks a reply to the read-all request, and the list must then hold at least four
            // timers. Any other index replaces one slot with the list's first element.
            if (timerIndex == 255) {
                extState.timer0 = timers.get(0);
                extState.timer1 = timers.get(1);
                extState.timer2 = timers.get(2);
                extState.timer3 = timers.get(3);
            } else {
                Timer timer = timers.get(0);
                // An index outside 0 to 3 changes no slot, but success is still posted with the
                // four cached timers.
                if (timerIndex == 0)
                    extState.timer0 = timer;
                else if (timerIndex == 1)
                    extState.timer1 = timer;
                else if (timerIndex == 2)
                    extState.timer2 = timer;
                else if (timerIndex == 3)
                    extState.timer3 = timer;
            }
            // Every success sends out all four timers, not just the one that changed.
            TimerResultEvent.postSuccess(write, NewTimerV1.fromTimer(extState.timer0), NewTimerV1.fromTimer(extState.timer1),
                    NewTimerV1.fromTimer(extState.timer2), NewTimerV1.fromTimer(extState.timer3));
        } else {
            // A read reply without data posts nothing; only a failed write posts a failure.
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
    public void onEventSleep(EventSleep event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventSleep()  write = " + write + " ; result = " + hasData);
        }
        if (hasData) {
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = event.getStartHour();
            sleepInfo.startBri = event.getStartMinute();
            sleepInfo.closeTime = event.getEndHour();
            sleepInfo.curTime = event.getEndMinute();
            // check() runs before the info is cached and posted.
            sleepInfo.check();
            extState.sleepInfo = sleepInfo;
            SleepSucEvent.post(write, sleepInfo);
        } else if (write) {
            // As with timers, a failure is posted only for writes.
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
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventSoftVersion() softVersion = " + softVersion);
            }
            bleIotInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventStartTime(EventStartTime event) {
        if (event.hasData()) {
            long now = System.currentTimeMillis();
            extState.startTimeMillis = now - event.getMinutes() * 1000;
            if (event.getMinutes() < 20) {
                // The controller with command byte 0x32 is removed from the Ble queue only when
                // the reported value is below 20.
                getBle().removeController((byte) 0x32);
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSwapLight(EventSwapLight event) {
        // Only write replies are reported and answered with a SwapLightResult; reads are just
        // forwarded.
        if (event.isWrite()) {
            opResult.bleWrite(event.getProType(), event.hasData());
            SwapLightResult.post(event.hasData(), true);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventSyncTime()");
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventWakeUp()  write = " + write + " ; result = " + hasData);
        }
        if (hasData) {
            WakeUpInfo wakeUpInfo = new WakeUpInfo();
            wakeUpInfo.enable = event.getHour();
            wakeUpInfo.endBri = event.getMinute();
            wakeUpInfo.wakeHour = event.getDuration();
            wakeUpInfo.wakeMin = event.getVolume();
            wakeUpInfo.wakeTime = event.getBrightness();
            wakeUpInfo.repeat = event.getEffect();
            // check() runs before the info is cached and posted. A failure is posted only for a
            // write that came back without data.
            wakeUpInfo.check();
            extState.wakeUpInfo = wakeUpInfo;
            WakeupSucEvent.post(write, wakeUpInfo);
        } else if (write) {
            WakeupFailEvent.post(true);
        }
        if (write) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiHardVersion(EventWifiHardVersion event) {
        if (event.hasData()) {
            String wifiHardVersion = event.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventWifiHardVersion() hardVersion = " + wifiHardVersion);
            }
            // Empty replies are ignored, so they never overwrite a stored version.
            if (!TextUtils.isEmpty(wifiHardVersion)) {
                // A sync runs when either stored version was empty before this reply. For example,
                // a stored soft version "1.0" with no stored hard version gives needSync true, and
                // syncWifiVersion receives "1.0" plus the new hard version. Once both are set,
                // later replies only refresh the hard version.
                boolean needSync = TextUtils.isEmpty(extState.wifiSoftVersion) || TextUtils.isEmpty(extState.wifiHardVersion);
                extState.wifiHardVersion = wifiHardVersion;
                if (needSync) {
                    syncWifiVersion(extState.wifiSoftVersion, wifiHardVersion);
                }
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiMac(EventWifiMac event) {
        if (event.hasData()) {
            String mac = event.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventWifiMac()");
            }
            // The MAC is uploaded only the first time a non-empty value arrives. Later replies
            // just refresh bleIotInfo.wifiMac.
            if (!TextUtils.isEmpty(mac)) {
                boolean empty = TextUtils.isEmpty(bleIotInfo.wifiMac);
                bleIotInfo.wifiMac = mac;
                if (empty) {
                    updateWifiMac(mac);
                }
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiSoftVersion(EventWifiSoftVersion event) {
        if (event.hasData()) {
            String wifiSoftVersion = event.getWifiSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventWifiSoftVersion() softVersion = " + wifiSoftVersion);
            }
            // Only non-empty soft versions are stored. The soft version reaches syncWifiVersion
            // only through onEventWifiHardVersion.
            if (!TextUtils.isEmpty(wifiSoftVersion)) {
                extState.wifiSoftVersion = wifiSoftVersion;
            }
        }
        getBle().sendEvent(event);
    }
}
