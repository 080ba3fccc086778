/*
 * Carries out BLE operations for a device that is reached over both BLE and IoT. onReadDeviceInfo
 * starts a batch of controllers that read versions, sync the clock and read all timers, wake-up,
 * sleep, brightness, switch and mode; prepareInfo adds the wifi version and MAC controllers. Each
 * EventBus handler runs on the main thread: it stores the reply in bleIotInfo or ext, posts result
 * events for the UI, reports write outcomes to opResult, and forwards the event to the shared Ble
 * through sendEvent. pendingDiyIndex links a successful multi-packet DIY send to the mode write it
 * starts, and every mode event clears it.
 */
package com.lanronia.hollowlamp.adjust;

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
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.ble.AbsBleOp;
import com.lanronia.hollowlamp.ble.Ble;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.ModeController;
import com.lanronia.hollowlamp.ble.SubModeNewDiy;
import com.lanronia.hollowlamp.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV1 extends AbsBleOp {
    /**
     * -1 means no DIY is waiting. onEventMultipleDiy sets it on a successful send, and onEventMode
     * reads it to report the apply result, then resets it to -1.
     */
    private int pendingDiyIndex = -1;
    /**
     * Holds the values read back from the device: brightness, the four timer slots, sleep and
     * wake-up info, and the two wifi version strings.
     */
    private ExtV1 ext;

    public BleOpV1(BleIotInfo bleIotInfo, ExtV1 ext) {
        super(bleIotInfo);
        this.ext = ext;
    }

    /**
     * Posts a CloseAudioRecordEvent; recording is closed unless {@code enable} is true.
     *
     * @param enable true keeps audio recording open
     */
    private void setAudioRecordActive(boolean enable) {
        CloseAudioRecordEvent.post(!enable);
    }

    @Override
    public AbsBle getBle() {
        // All operations go through the single Ble.instance, so every handler below forwards to
        // the same connection.
        return Ble.instance;
    }

    @Override
    protected void onReadDeviceInfo() {
        // The current hour, minute, second and weekday are captured once and written to the device
        // by SyncTimeController.
        SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
        // NewTimerV1Controller(255) asks for the group that onEventNewTimerV1 treats as all four
        // slots at once. ModeController is last in the array, and its non-write reply is where
        // onEventMode calls onInfoReady.
        AbsSingleController[] controllers = {new SoftVersionController(), new HardVersionController(),
                new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second
                        , syncTimeInfo.weekday), new NewTimerV1Controller(255), new WakeUpController(), new SleepController(), new BrightnessController(),
                new SwitchController(), new ModeController()};
        getBle().startControllers(controllers);
    }

    @Override
    protected void prepareInfo() {
        AbsSingleController[] controllers = {new WifiSoftVersionController(), new WifiHardVersionController()
                , new WifiMacController()};
        // Adds the wifi soft version, wifi hard version and wifi MAC controllers with
        // addControllers rather than startControllers.
        getBle().addControllers(controllers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventBrightness() write = " + write + " ; result = " + hasData);
        }
        // Brightness is stored only when the reply has data. On writes, hasData is reported to
        // opResult as the write's success.
        if (hasData) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventBrightness() brightness = " + brightness);
            }
            ext.brightness = brightness;
        }
        if (write) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        // Every event is forwarded whether or not it carried data.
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
    public void onEventMode(EventMode event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMode() write = " + write + " ; result = " + hasData);
        }
        if (hasData) {
            // The mode is stored on any reply with data, whether it came from a read or a write.
            bleIotInfo.mode = event.getMode();
        }
        if (write) {
            if (hasData) {
                // A DIY apply counts as successful only if an index is pending and the mode now on
                // the device has sub-mode command type 10.
                if (pendingDiyIndex != -1 && bleIotInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, pendingDiyIndex);
                }
                ISubMode subMode = bleIotInfo.mode.subMode;
                // Audio recording stays open only for command type 14. Every other successful mode
                // write posts a close.
                setAudioRecordActive(subMode.subModeCommandType() == 14);
                // The analytics name is the scene's name when the sub-mode is a scene that has
                // one, otherwise the sub-mode's own analytic name. It is normalised by
                // modeClickParam and counted as "use_count" for this sku.
                String scenesName = subMode instanceof SubModeScenes ? ScenesM.instance.getAnalyticName(bleIotInfo.sku, ((SubModeScenes) subMode).sceneCode) : "";
                String modeName = TextUtils.isEmpty(scenesName) ? subMode.getAnalyticModeName() : scenesName;
                modeName = ParamFixedValue.modeClickParam(modeName);
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleIotInfo.sku, modeName);
            } else {
                // A failed mode write with a DIY pending reports that DIY index as failed.
                if (pendingDiyIndex != -1) {
                    EventDiyApplyResult.postResult(false, pendingDiyIndex);
                }
            }
            opResult.bleWrite(event.getProType(), hasData);
        } else {
            // A non-write mode reply is a read, which ends the info batch started by
            // onReadDeviceInfo.
            onInfoReady();
        }
        getBle().sendEvent(event);
        // Cleared after every mode event, so a pending DIY index applies only to the next mode
        // event.
        pendingDiyIndex = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int diyCode = event.getDiyIndex();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);
        }
        // On success the multi-packet event is forwarded and the index is remembered. A
        // ModeController then switches the device to SubModeNewDiy(diyCode), and onEventMode
        // reports the final result.
        if (result) {
            getBle().sendMultipleEvent(event);
            this.pendingDiyIndex = diyCode;
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyCode);
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            // On failure the result is posted at once and queued controllers are cleared. The
            // write is reported failed without any mode switch.
            this.pendingDiyIndex = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes event) {
        boolean result = event.hasData();
        int scenesCode = event.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        }
        // Same flow as DIY: a successful send is followed by a mode write for the scene code. No
        // pending index is kept, so only onEventMode's analytics and opResult see the outcome.
        if (result) {
            getBle().sendMultipleEvent(event);
            AbsMode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.sceneCode = scenesCode;
            mode.subMode = subModeScenes;
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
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
            int group = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventNewTimerV1() group = " + group);
            }
            List<Timer> timers = event.getTimers();
            // Group 255 fills all four slots from the list, so the list needs at least four
            // entries. Any other group takes only the first timer: groups 0 to 3 select slot 1 to
            // 4, and other values change no slot.
            if (group == 255) {
                ext.timerSlot1 = timers.get(0);
                ext.timerSlot2 = timers.get(1);
                ext.timerSlot3 = timers.get(2);
                ext.timerSlot4 = timers.get(3);
            } else {
                Timer timer = timers.get(0);
                if (group == 0) {
                    ext.timerSlot1 = timer;
                } else if (group == 1) {
                    ext.timerSlot2 = timer;
                } else if (group == 2) {
                    ext.timerSlot3 = timer;
                } else if (group == 3) {
                    ext.timerSlot4 = timer;
                }
            }
            // All four slots are posted each time, so the UI always receives the full set,
            // including slots this reply did not touch.
            TimerResultEvent.postSuccess(write
                    , NewTimerV1.fromTimer(ext.timerSlot1)
                    , NewTimerV1.fromTimer(ext.timerSlot2)
                    , NewTimerV1.fromTimer(ext.timerSlot3)
                    , NewTimerV1.fromTimer(ext.timerSlot4));
        } else if (write) {
            // Failure is posted only for writes. A failed read is just forwarded.
            TimerResultEvent.postFailure(true);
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
            // The event's four values are copied in getter order, then check() runs before the
            // info is stored in ext and posted.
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
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventSoftVersion() softVersion = " + softVersion);
            }
            bleIotInfo.versionSoft = softVersion;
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
            // The event's six values are copied in getter order, then check() runs before the info
            // is stored in ext and posted.
            WakeUpInfo wake = new WakeUpInfo();
            wake.enable = event.getHour();
            wake.endBri = event.getMinute();
            wake.wakeHour = event.getDuration();
            wake.wakeMin = event.getVolume();
            wake.wakeTime = event.getBrightness();
            wake.repeat = event.getEffect();
            wake.check();
            ext.wakeUpInfo = wake;
            WakeupSucEvent.post(write, wake);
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
            String wifiSoftVersion = event.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventWifiHardVersion() wifiHardVersion = " + wifiSoftVersion);
            }
            // Empty or null values are skipped, so a stored version is never cleared by this
            // reply.
            if (!TextUtils.isEmpty(wifiSoftVersion)) {
                // Sync to the server only if one of the two wifi versions was still missing
                boolean syncToServer = TextUtils.isEmpty(ext.hardVersion) || TextUtils.isEmpty(ext.softVersion);
                // syncToServer was computed before this assignment, so it reflects the state
                // before the reply. For example, with ext.hardVersion set and ext.softVersion
                // empty, the first non-empty reply syncs and later replies do not.
                ext.softVersion = wifiSoftVersion;
                if (syncToServer) {
                    syncWifiVersion(ext.hardVersion, wifiSoftVersion);
                }
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiMacVersion(EventWifiMac event) {
        if (event.hasData()) {
            String macAddress = event.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventWifiMacVersion() wifiMac = " + macAddress);
            }
            if (!TextUtils.isEmpty(macAddress)) {
                // Checked before the assignment, so updateWifiMac runs only when no MAC was known
                // yet, such as the first non-empty reply. Later different MACs update the field
                // without calling it.
                boolean needWrite = TextUtils.isEmpty(bleIotInfo.wifiMac);
                bleIotInfo.wifiMac = macAddress;
                if (needWrite) {
                    updateWifiMac(macAddress);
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
                LogInfra.Log.i("BleOpV1", "onEventWifiSoftVersion() wifiSoftVersion = " + wifiSoftVersion);
            }
            // The value stored here is the first argument that onEventWifiHardVersion later passes
            // to syncWifiVersion.
            ext.hardVersion = wifiSoftVersion;
        }
        getBle().sendEvent(event);
    }

    @Override
    protected String getTag() {
        return "BleOpV1";
    }
}
