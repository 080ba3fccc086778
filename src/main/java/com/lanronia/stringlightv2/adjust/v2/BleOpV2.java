/*
 * Drives the Bluetooth side of a string light device: on connect, onReadDeviceInfo queues reads of
 * version, clock, timers, wake-up, sleep, brightness, switch and mode, and prepareInfo adds the
 * Wi-Fi module reads. Each device reply comes back as an event on the main thread. The handlers
 * copy its data into the shared BleIotInfo and ExtV2 objects, report write outcomes through
 * opResult and post result events for the UI, and most of them end by passing the event back to
 * the Ble instance. Applying a DIY or scene takes two steps: a multi-packet event goes out first,
 * and if it succeeds a ModeController write follows, whose EventMode reply settles any pending
 * diyCode.
 */
package com.lanronia.stringlightv2.adjust.v2;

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
import com.lanronia.stringlightv2.ble.Ble;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.ModeController;
import com.lanronia.stringlightv2.ble.SubModeNewDiy;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV2 extends AbsBleOp {
    /**
     * Shared extension state that the handlers fill in: brightness, the four timer groups, sleep
     * and wake-up settings, and the Wi-Fi versions. Timer and Wi-Fi fields are also read back
     * here, so earlier replies affect later ones.
     */
    private ExtV2 ext;
    /**
     * Holds the DIY index whose apply is waiting for its mode reply; -1 means none is pending. For
     * example, applying DIY 3 sets it to 3 in onEventMultipleDiy, then onEventMode posts the
     * result for 3 and sets it back to -1.
     */
    private int diyCode = -1;


    public BleOpV2(BleIotInfo bleIotInfo, ExtV2 ext) {
        super(bleIotInfo);
        this.ext = ext;
    }


    @Override
    public AbsBle getBle() {
        // Every call returns the same singleton, so controllers queued by different methods go to
        // one Ble object.
        return Ble.instance;
    }

    @Override
    protected void onReadDeviceInfo() {
        // The time is read once so the hour, minute, second and weekday sent to the device all
        // come from the same moment.
        SyncTimeInfo info = SyncTimeInfo.now();
        // ModeController sits last. Its read reply (write false) is what calls onInfoReady in
        // onEventMode, so the info is marked ready after the other reads, provided the controllers
        // run in array order.
        AbsSingleController[] controllers = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SyncTimeController(info.hour, info.minute, info.second, info.weekday),
                new NewTimerV1Controller(255),
                new WakeUpController(),
                new SleepController(),
                new BrightnessController(),
                new SwitchController(),
                new ModeController()
        };
        getBle().startControllers(controllers);
    }

    @Override
    protected void prepareInfo() {
        AbsSingleController[] absSingleControllers = new AbsSingleController[]{
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController()};
        // Adds the Wi-Fi firmware, hardware and MAC reads to the Ble queue. Their replies arrive
        // in the three Wi-Fi handlers below.
        getBle().addControllers(absSingleControllers);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness eventBrightness) {
        boolean hasData = eventBrightness.hasData();
        boolean write = eventBrightness.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventBrightness() write = " + write + " ; result = " + hasData);
        }
        // A failed read or write leaves the last known brightness in ext unchanged.
        if (hasData) {
            int brightness = eventBrightness.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventBrightness() brightness = " + brightness);
            }
            ext.brightness = brightness;
        }

        // Only writes report to opResult. Read replies go straight on to sendEvent.
        if (write) {
            opResult.bleWrite(eventBrightness.getProType(), hasData);
        }
        getBle().sendEvent(eventBrightness);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion eventHardVersion) {
        if (eventHardVersion.hasData()) {
            String hardVersion = eventHardVersion.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventHardVersion() hardVersion = " + hardVersion);
            }
            // Stored only when the reply carries data, so a failed read keeps the previous
            // hardware version.
            bleIotInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(eventHardVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        boolean hasData = eventMode.hasData();
        boolean write = eventMode.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventMode() write = " + write + " ; result = " + hasData);
        }
        // The new mode is stored before the write branch, because both the DIY check and the
        // analytics below read bleIotInfo.mode. If the reply has no data, the old mode stays.
        if (hasData) {
            AbsMode mode = eventMode.getMode();
            bleIotInfo.mode = mode;
        }
        if (write) {
            if (hasData) {
                // A result is posted only when a DIY apply is pending. A plain mode write with
                // diyCode at -1 posts nothing here.
                if (diyCode != -1) {
                    // command type 10 is the new diy mode
                    if (bleIotInfo.mode.subMode.subModeCommandType() == 10) {
                        EventDiyApplyResult.postResult(true, diyCode);
                    }
                }
                // For scenes, the analytic name is looked up by SKU and scene code. If that gives
                // an empty string, or the sub-mode is not a scene, the sub-mode's own analytic
                // name is used instead.
                String modeName = "";
                ISubMode subMode = bleIotInfo.mode.subMode;
                if (subMode instanceof SubModeScenes) {
                    modeName = ScenesM.instance.getAnalyticName(bleIotInfo.sku, ((SubModeScenes) subMode).getSceneCode());
                }
                // command types 14 and 19 keep the audio recording open
                resetAudioRecord(bleIotInfo.mode.subMode.subModeCommandType() == 14 || bleIotInfo.mode.subMode.subModeCommandType() == 19);
                modeName = TextUtils.isEmpty(modeName) ? subMode.getAnalyticModeName() : modeName;
                String useCount = ParamFixedValue.modeClickParam(modeName);
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleIotInfo.sku, useCount);
            } else {
                // The multi-packet DIY send succeeded earlier but the mode write failed, so the
                // pending DIY is reported as failed with its own code.
                if (diyCode != -1) {
                    EventDiyApplyResult.postResult(false, diyCode);
                }
            }
            opResult.bleWrite(eventMode.getProType(), hasData);
        } else {
            // A read reply, successful or not, marks the device info as ready.
            onInfoReady();
        }
        getBle().sendEvent(eventMode);
        // The pending code is cleared after every mode event, read or write, so it can never be
        // matched against a later, unrelated mode reply.
        diyCode = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy eventMultipleDiy) {
        int diyIndex = eventMultipleDiy.getDiyIndex();
        boolean hasData = eventMultipleDiy.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventMultipleDiy diyCode = " + diyIndex + " result = " + hasData);
        }
        // On success the DIY index is kept as pending, and a mode write carrying SubModeNewDiy is
        // started. The final result is posted from onEventMode. On failure the result is posted at
        // once, queued controllers are cleared, the write is reported as failed, and nothing is
        // passed to sendEvent.
        if (hasData) {
            // The multi-packet event is handed back before the mode write is queued.
            getBle().sendMultipleEvent(eventMultipleDiy);
            diyCode = diyIndex;
            Mode mode = new Mode();
            SubModeNewDiy modeDiyStyle = new SubModeNewDiy(diyIndex);
            mode.subMode = modeDiyStyle;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            diyCode = -1;
            EventDiyApplyResult.postResult(false, diyIndex);
            getBle().clearControllers();
            opResult.bleWrite(eventMultipleDiy.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes eventMultiNewScenes) {
        boolean hasData = eventMultiNewScenes.hasData();
        int scenesCode = eventMultiNewScenes.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventMultipleNewScenes() result = " + hasData + " ; scenesCode = " + scenesCode);
        }
        // Works like the DIY path but keeps no pending code. The scene index becomes the scene
        // code of a new SubModeScenes, and success or failure of the apply is settled by the mode
        // write's reply.
        if (hasData) {
            getBle().sendMultipleEvent(eventMultiNewScenes);
            Mode mode = new Mode();
            SubModeScenes modeNewScenes = new SubModeScenes();
            modeNewScenes.setSceneCode(scenesCode);
            mode.subMode = modeNewScenes;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            getBle().clearControllers();
            opResult.bleWrite(eventMultiNewScenes.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventNewTimerV1()  write = " + write + " ; result = " + hasData);
        }
        if (hasData) {
            int group = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventNewTimerV1() group = " + group);
            }
            List<Timer> timers = event.getTimers();
            // Index 255 matches the value queued in onReadDeviceInfo and means the list holds all
            // four groups; indexes 0 to 3 are read here, so it must have at least four entries.
            // Any other index takes only the first timer.
            if (group == 255) {
                ext.timerGroup0 = timers.get(0);
                ext.timerGroup1 = timers.get(1);
                ext.timerGroup2 = timers.get(2);
                ext.timerGroup3 = timers.get(3);
            } else {
                Timer timer = timers.get(0);
                // For example, a reply for group 2 replaces timerGroup2 and leaves groups 0, 1 and
                // 3 as they were. An index outside 0 to 3 stores nothing, but the current four are
                // still posted.
                if (group == 0) {
                    ext.timerGroup0 = timer;
                } else if (group == 1) {
                    ext.timerGroup1 = timer;
                } else if (group == 2) {
                    ext.timerGroup2 = timer;
                } else if (group == 3) {
                    ext.timerGroup3 = timer;
                }
            }
            // All four stored groups are converted, so the success event always carries the full
            // set, even after a single-group reply.
            NewTimerV1 timerGroup0 = NewTimerV1.fromTimer(ext.timerGroup0);
            NewTimerV1 timerGroup1 = NewTimerV1.fromTimer(ext.timerGroup1);
            NewTimerV1 timerGroup2 = NewTimerV1.fromTimer(ext.timerGroup2);
            NewTimerV1 timerGroup3 = NewTimerV1.fromTimer(ext.timerGroup3);
            TimerResultEvent.postSuccess(write, timerGroup0, timerGroup1, timerGroup2, timerGroup3);
        } else {
            // Failure is posted only for writes. A failed read produces no timer result event.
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
            LogInfra.Log.i("BleOpV2", "onEventSleep()  write = " + write + " ; result = " + hasData);
        }
        if (hasData) {
            // Four values from the event are copied into a new SleepInfo. check() runs on it
            // before it is stored in ext and posted, so listeners receive the checked object.
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = event.getStartHour();
            sleepInfo.startBri = event.getStartMinute();
            sleepInfo.closeTime = event.getEndHour();
            sleepInfo.curTime = event.getEndMinute();
            sleepInfo.check();
            ext.sleepInfo = sleepInfo;
            SleepSucEvent.post(write, sleepInfo);
        } else {
            // As with timers, only a failed write posts a failure event.
            if (write) {
                SleepFailEvent.post(true);
            }
        }
        if (write) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion eventSoftVersion) {
        if (eventSoftVersion.hasData()) {
            String softVersion = eventSoftVersion.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventSoftVersion() softVersion = " + softVersion);
            }
            bleIotInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(eventSoftVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime eventSyncTime) {
        // Nothing is stored for a clock sync reply; the event is only logged and passed on.
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventSyncTime()");
        }
        getBle().sendEvent(eventSyncTime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean hasData = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventWakeUp()  write = " + write + " ; result = " + hasData);
        }
        if (hasData) {
            // Six values from the event are copied into a new WakeUpInfo. check() runs on it
            // before it is stored in ext and posted.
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
        } else {
            if (write) {
                WakeupFailEvent.post(true);
            }
        }
        if (write) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiHardVersion(EventWifiHardVersion eventWifiHardVersion) {
        if (eventWifiHardVersion.hasData()) {
            String wifiHardVersion = eventWifiHardVersion.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventWifiHardVersion() wifiHardVersion = " + wifiHardVersion);
            }
            // Empty hardware-version replies are ignored completely, so an earlier value is never
            // overwritten with an empty one.
            if (!TextUtils.isEmpty(wifiHardVersion)) {
                // This is computed before the assignment, so it reflects the state before this
                // reply. For example, with a stored firmware version and an empty hardware version
                // it is true, and the sync runs with both values. Once both are set, later replies
                // update the field without syncing.
                boolean needFetchInfo = TextUtils.isEmpty(ext.wifiSoftVersion) || TextUtils.isEmpty(ext.wifiHardVersion);
                ext.wifiHardVersion = wifiHardVersion;
                if (needFetchInfo) {
                    syncWifiVersion(ext.wifiSoftVersion, ext.wifiHardVersion);
                }
            }
        }

        getBle().sendEvent(eventWifiHardVersion);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiMacVersion(EventWifiMac eventWifiMac) {
        if (eventWifiMac.hasData()) {
            String mac = eventWifiMac.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventWifiMacVersion() wifiMac = " + mac);
            }
            if (!TextUtils.isEmpty(mac)) {
                // Despite its name, this flag is true when a MAC was already known. updateWifiMac
                // is therefore called only the first time a non-empty MAC arrives; later replies
                // just overwrite the stored value.
                boolean needFeach = !TextUtils.isEmpty(bleIotInfo.wifiMac);
                bleIotInfo.wifiMac = mac;
                if (!needFeach) {
                    updateWifiMac(mac);
                }
            }
        }

        getBle().sendEvent(eventWifiMac);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiSoftVersion(EventWifiSoftVersion eventWifiSoftVersion) {
        if (eventWifiSoftVersion.hasData()) {
            String wifiSoftVersion = eventWifiSoftVersion.getWifiSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventWifiSoftVersion() wifiSoftVersion = " + wifiSoftVersion);
            }
            // Unlike the hardware and MAC handlers, an empty string is stored here too. That
            // leaves needFetchInfo true on the next hardware-version reply.
            ext.wifiSoftVersion = wifiSoftVersion;
        }
        getBle().sendEvent(eventWifiSoftVersion);
    }

    /**
     * Posts the inverse of resume. For command types 14 and 19 resume is true and false is posted;
     * every other successful mode write posts true.
     */
    private void resetAudioRecord(boolean resume) {
        CloseAudioRecordEvent.post(!resume);
    }


    @Override
    protected String getTag() {
        return "BleOpV2";
    }
}
