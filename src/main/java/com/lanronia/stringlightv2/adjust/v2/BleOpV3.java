/*
 * Handles Bluetooth replies for the string light and keeps the shared bleIotInfo and the ExtV2
 * cache up to date. onReadDeviceInfo and prepareInfo queue reads of versions, clock, timers,
 * wake-up, sleep, brightness, switch, mode and WiFi details. Each @Subscribe handler then runs on
 * the main thread in posting order: it copies reply data into the caches, posts UI result events
 * and, for writes only, reports success or failure through opResult. Applying a DIY effect takes
 * two steps: onEventMultipleDiy sends the data and records pendingDiyCode, then queues a mode
 * write whose reply in onEventMode settles the apply result. Most handlers finish by handing the
 * event back with sendEvent.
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
import com.lanronia.base2light.ble.ota.v2.OtaFlagV2;
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.ble.AbsBleOp;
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

public class BleOpV3 extends AbsBleOp {
    /**
     * Index of the DIY effect whose data was sent and whose follow-up mode write is awaited, with
     * -1 meaning none. It is set only on a successful onEventMultipleDiy and reset to -1 on DIY
     * failure and at the end of every onEventMode call.
     */
    private int pendingDiyCode = -1;
    /**
     * Cache written by the handlers below; the caller's own ExtV2 instance is the one updated, so
     * whoever built it sees each new value.
     */
    private ExtV2 extInfo;

    public BleOpV3(BleIotInfo bleIotInfo, ExtV2 extInfo) {
        super(bleIotInfo);
        this.extInfo = extInfo;
    }


    /**
     * Posts the negated flag, so passing true posts CloseAudioRecordEvent with false and passing
     * false posts it with true.
     */
    private void setAudioRecordEnabled(boolean result) {
        CloseAudioRecordEvent.post(!result);
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected void onReadDeviceInfo() {
        // One snapshot supplies hour, minute, second and weekday, so the four values sent come
        // from the same instant.
        SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
        // Argument 255 asks for all four timer groups in one reply, which onEventNewTimerV1
        // unpacks. ModeController is last in this batch, and its read reply is what calls
        // onInfoReady in onEventMode.
        AbsSingleController[] controllers = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second, syncTimeInfo.weekday),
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
        // WiFi details are appended with addControllers, not startControllers. The soft-version
        // read is listed before the hard-version read, and onEventWifiHardVersion passes whatever
        // soft version is cached at that moment to syncWifiVersion.
        AbsSingleController[] extControllers = new AbsSingleController[]{
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController()};
        getBle().addControllers(extControllers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness eventBrightness) {
        // hasData() serves as the success flag, and isWrite() separates replies to writes from
        // replies to reads; only writes are reported to opResult.
        final boolean result = eventBrightness.hasData();
        final boolean write = eventBrightness.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventBrightness() write = " + write + " ; result = " + result);
        }
        if (result) {
            int brightness = eventBrightness.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventBrightness() brightness = " + brightness);
            }
            // Kept in ExtV2 only; bleIotInfo gets no brightness field here.
            extInfo.brightness = brightness;
        }
        if (write) {
            opResult.bleWrite(eventBrightness.getProType(), result);
        }

        getBle().sendEvent(eventBrightness);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventHardVersion() hardVersion = " + hardVersion);
            }
            // A reply without data leaves the previously stored version in place.
            bleIotInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode e) {
        final boolean result = e.hasData();
        final boolean write = e.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventMode() write = " + write + " ; result = " + result);
        }
        // Only a successful reply replaces bleIotInfo.mode, and the subMode checks below run only
        // in that case, so they see the mode just received.
        if (result) {
            bleIotInfo.mode = e.getMode();
        }
        if (write) {
            if (result) {
                // Example: DIY 3 was sent, so pendingDiyCode is 3, and the mode write is
                // acknowledged with command type 10, so postResult(true, 3) goes out. If the
                // acknowledged mode has any other type, no DIY result is posted, and the code is
                // still cleared at the end of this method.
                if (pendingDiyCode != -1) {
                    if (bleIotInfo.mode.subMode.subModeCommandType() == 10) {
                        EventDiyApplyResult.postResult(true, pendingDiyCode);
                    }
                }
                // Command types 0x0e and 0x13 pass true; every other type passes false.
                setAudioRecordEnabled(bleIotInfo.mode.subMode.subModeCommandType() == 0x0e || bleIotInfo.mode.subMode.subModeCommandType() == 0x13);
                // Counts one use of the applied mode under its analytic name for this sku; only
                // successful writes are counted.
                String analyticName = ParamFixedValue.modeClickParam(bleIotInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleIotInfo.sku, analyticName);
            } else {
                if (pendingDiyCode != -1) {
                    EventDiyApplyResult.postResult(false, pendingDiyCode);
                }
            }
            opResult.bleWrite(e.getProType(), result);
        } else {
            // Any mode read reply, successful or not, marks device info as ready.
            onInfoReady();
        }
        getBle().sendEvent(e);
        // Cleared after every mode reply, so a DIY code is settled by the first mode event that
        // follows it, even a read.
        pendingDiyCode = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy eventMultipleDiy) {
        int diyCode = eventMultipleDiy.getDiyIndex();
        boolean result = eventMultipleDiy.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);
        }

        // On success the data is forwarded, the code is remembered, and a mode write selecting
        // that DIY is queued; its reply arrives in onEventMode, which posts the apply result.
        if (result) {
            getBle().sendMultipleEvent(eventMultipleDiy);
            pendingDiyCode = diyCode;
            AbsMode mode = new Mode();
            SubModeNewDiy subModeNewDiy = new SubModeNewDiy(diyCode);
            mode.subMode = subModeNewDiy;
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            // On failure no mode write follows, so the result is posted here, the queued
            // controllers are dropped and the write is reported as failed.
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
            opResult.bleWrite(eventMultipleDiy.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes o) {
        boolean result = o.hasData();
        int code = o.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + code);
        }

        // Same two-step flow as a DIY apply but with no pending code; the queued mode write is
        // reported through onEventMode's own bleWrite call.
        if (result) {
            getBle().sendMultipleEvent(o);
            AbsMode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(code);
            mode.subMode = subModeScenes;
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            // No mode write is queued on failure, so the controllers are cleared and the failure
            // is reported here.
            getBle().clearControllers();
            opResult.bleWrite(o.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        boolean result = event.hasData();
        final boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventNewTimerV1()  write = " + write + " ; result = " + result);
        }
        if (result) {
            final int group = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventNewTimerV1() group = " + group);
            }
            // For group 255 the list must hold at least four timers, and for a single group at
            // least one; otherwise get throws IndexOutOfBoundsException.
            List<Timer> timers = event.getTimers();
            // group 255 carries all four timer groups at once
            if (group == 255) {
                extInfo.timerGroup0 = timers.get(0);
                extInfo.timerGroup1 = timers.get(1);
                extInfo.timerGroup2 = timers.get(2);
                extInfo.timerGroup3 = timers.get(3);
            } else {
                // Example: group 2 replaces only timerGroup2 and keeps the other three cached
                // groups. A group outside 0 to 3 that is not 255 changes nothing, yet success is
                // still posted below with the cache as it stands.
                Timer timer = timers.get(0);
                if (group == 0) {
                    extInfo.timerGroup0 = timer;
                } else if (group == 1) {
                    extInfo.timerGroup1 = timer;
                } else if (group == 2) {
                    extInfo.timerGroup2 = timer;
                } else if (group == 3) {
                    extInfo.timerGroup3 = timer;
                }
            }
            // In this branch all four groups are posted from the cache, so a single-group reply
            // still gives listeners the full set.
            TimerResultEvent.postSuccess(write,
                    NewTimerV1.fromTimer(extInfo.timerGroup0),
                    NewTimerV1.fromTimer(extInfo.timerGroup1),
                    NewTimerV1.fromTimer(extInfo.timerGroup2),
                    NewTimerV1.fromTimer(extInfo.timerGroup3)
            );
        } else if (write) {
            // A failed read posts nothing; only a failed write is reported to listeners.
            TimerResultEvent.postFailure(true);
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
            LogInfra.Log.i("BleOpV2", "onEventOtaPrepare() result = " + result);
        }
        // The event is handed back before the OTA flag is given the outcome.
        getBle().sendEvent(event);
        OtaFlagV2.INSTANCE.dispatchOtaPrepare(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep event) {
        boolean result = event.hasData();
        final boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventSleep()  write = " + write + " ; result = " + result);
        }
        // On success a fresh SleepInfo is built, check() runs on it, and it is cached and posted
        // with the write flag; only a failed write posts SleepFailEvent.
        if (result) {
            SleepInfo info = new SleepInfo();
            info.enable = event.getStartHour();
            info.startBri = event.getStartMinute();
            info.closeTime = event.getEndHour();
            info.curTime = event.getEndMinute();
            info.check();
            extInfo.sleepInfo = info;
            SleepSucEvent.post(write, info);
        } else if (write) {
            SleepFailEvent.post(true);
        }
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
                LogInfra.Log.i("BleOpV2", "onEventSoftVersion() softVersion = " + softVersion);
            }
            bleIotInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime e) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventSyncTime()");
        }
        // The sync reply updates no cached state; it is only handed back.
        getBle().sendEvent(e);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean result = event.hasData();
        final boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventWakeUp()  write = " + write + " ; result = " + result);
        }
        // Same pattern as onEventSleep: on success a new WakeUpInfo is checked, cached and posted,
        // and only a failed write posts WakeupFailEvent.
        if (result) {
            WakeUpInfo info = new WakeUpInfo();
            info.enable = event.getHour();
            info.endBri = event.getMinute();
            info.wakeHour = event.getDuration();
            info.wakeMin = event.getVolume();
            info.wakeTime = event.getBrightness();
            info.repeat = event.getEffect();
            info.check();
            extInfo.wakeUpInfo = info;
            WakeupSucEvent.post(write, info);
        } else if (write) {
            WakeupFailEvent.post(true);
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiHardVersion(EventWifiHardVersion event) {
        if (event.hasData()) {
            String wifiHardVersion = event.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventWifiHardVersion() wifiHardVersion = " + wifiHardVersion);
            }
            // An empty reply is ignored and keeps any earlier value.
            if (!TextUtils.isEmpty(wifiHardVersion)) {
                // Evaluated before the store below, so the sync runs only when either version was
                // still empty. Example: soft version cached, hard version empty, and reply "x"
                // arrives, so "x" is stored and synced; a later reply with both already set is
                // only stored.
                final boolean isNull = TextUtils.isEmpty(extInfo.wifiSoftVersion) || TextUtils.isEmpty(extInfo.wifiHardVersion);
                extInfo.wifiHardVersion = wifiHardVersion;
                if (isNull) {
                    syncWifiVersion(extInfo.wifiSoftVersion, wifiHardVersion);
                }
            }
        }

        getBle().sendEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiMacVersion(EventWifiMac event) {
        if (event.hasData()) {
            String wifiMac = event.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventWifiMacVersion() wifiMac = " + wifiMac);
            }
            // updateWifiMac runs only for the first non-empty MAC. A repeat MAC just overwrites
            // the cache.
            if (!TextUtils.isEmpty(wifiMac)) {
                final boolean isNull = TextUtils.isEmpty(bleIotInfo.wifiMac);
                bleIotInfo.wifiMac = wifiMac;
                if (isNull) {
                    updateWifiMac(wifiMac);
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
                LogInfra.Log.i("BleOpV2", "onEventWifiSoftVersion() wifiSoftVersion = " + wifiSoftVersion);
            }
            // Stored as received, even when empty, and never triggers a sync by itself;
            // syncWifiVersion runs only from onEventWifiHardVersion.
            extInfo.wifiSoftVersion = wifiSoftVersion;
        }
        getBle().sendEvent(event);
    }

    @Override
    protected String getTag() {
        // Same tag string that the handlers above use in their log lines.
        return "BleOpV2";
    }
}
