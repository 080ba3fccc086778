/*
 * Runs the lamp's Bluetooth session for this UI version. onReadDeviceInfo queues reads of
 * versions, clock sync, timers, wake-up, sleep, brightness, switch and mode, and prepareInfo adds
 * Wi-Fi version and MAC reads. Replies arrive as event-bus events on the main thread. Handlers
 * copy successful values into the shared BleIotInfo or the ExtV1 cache, report write outcomes
 * through opResult, post result events for screens and pass each event on through sendEvent. A DIY
 * apply takes two steps: a multi-packet transfer stores its code in pendingDiyCode, then a mode
 * write follows whose reply in onEventMode settles the DIY result.
 */
package com.lanronia.tablelampv1.adjust.v1;

import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewDiyGraffiti;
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
import com.lanronia.tablelampv1.ble.Ble;
import com.lanronia.tablelampv1.ble.Mode;
import com.lanronia.tablelampv1.ble.ModeController;
import com.lanronia.tablelampv1.ble.SubModeNewDiy;
import com.lanronia.tablelampv1.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV1 extends AbsBleOp {

    /**
     * State cache handed in by the constructor's caller. Handlers write brightness, the four
     * timers, wake-up, sleep and Wi-Fi versions here, so any holder of the same ExtV1 sees replies
     * as they land.
     */
    private ExtV1 ext;

    public BleOpV1(BleIotInfo bleIotInfo, ExtV1 ext) {
        super(bleIotInfo);
        this.ext = ext;
    }

    @Override
    public AbsBle getBle() {
        // Every controller start, clear and forwarded event in this class goes through this one
        // shared Ble instance.
        return Ble.shared;
    }

    @Override
    protected String getTag() {
        return "BleOpV1";
    }

    @Override
    protected void onReadDeviceInfo() {
        // The phone clock is captured once, before the list is built, so the sync command carries
        // the current hour, minute, second and weekday.
        SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
        // The timer controller asks for group 255, which onEventNewTimerV1 unpacks into all four
        // timer slots. ModeController sits last; its read reply is the one that makes onEventMode
        // call onInfoReady.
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
        // Wi-Fi module reads. Their replies land in onEventWifiSoftVersion, onEventWifiHardVersion
        // and onEventWifiMac.
        AbsSingleController[] controllers = new AbsSingleController[]{
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController()
        };
        getBle().addControllers(controllers);
    }

    /**
     * Serves both read and write replies. A successful result updates ext.brightness, and a write
     * reports its outcome to opResult whether it passed or failed. Every event is forwarded, even
     * a failed one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        boolean result = event.isResult();
        boolean isWriteOp = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventBrightness() write = " + isWriteOp + " ; result = " + result);
        }
        if (result) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventBrightness() brightness = " + brightness);
            }
            ext.brightness = brightness;
        }
        if (isWriteOp) {
            opResult.bleWrite(event.getCommandType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        // A failed read leaves the stored hard version unchanged, but the event is still
        // forwarded.
        if (event.isResult()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventHardVersion() hardVersion = " + hardVersion);
            }
            bleIotInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    /**
     * DIY code that is waiting for its mode write to be confirmed, where -1 means none. The two
     * multi-packet DIY handlers set it on success, and every onEventMode call resets it to -1
     * whatever the outcome.
     */
    private int pendingDiyCode = -1;

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        boolean result = event.isResult();
        boolean isWriteOp = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventMode() write = " + isWriteOp + " ; result = " + result);
        }
        if (result) {
            // Only a successful reply replaces the stored mode, so the sub-mode checks below see
            // the mode that was just confirmed.
            this.bleIotInfo.mode = event.getMode();
        }
        if (isWriteOp) {
            if (result) {
                // The DIY apply is reported as done only when the confirmed sub-mode's command
                // type is 10. A pending code with any other confirmed sub-mode gets no result
                // event here, and it is still cleared at the end.
                if (pendingDiyCode != -1 && this.bleIotInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                }
                BleIotInfo saved = this.bleIotInfo;
                ISubMode sub = saved.mode.subMode;
                String analyticName = "";
                if (sub instanceof SubModeScenes) {
                    SubModeScenes subModeScenes = (SubModeScenes) sub;
                    // For scenes the analytic name comes from the scene table, keyed by SKU and
                    // scene code. An empty name falls back to the sub-mode's own analytic name two
                    // lines below.
                    analyticName = ScenesM.instance.getAnalyticName(saved.sku, subModeScenes.sceneCode);
                }
                // Command type 15 posts CloseAudioRecordEvent(false), and any other confirmed mode
                // posts true.
                setAudioRecording(this.bleIotInfo.mode.subMode.subModeCommandType() == 15);
                analyticName = TextUtils.isEmpty(analyticName) ? sub.getAnalyticModeName() : analyticName;
                analyticName = ParamFixedValue.modeClickParam(analyticName);
                // Counts one use per successful mode write. For example, a confirmed scene write
                // records use_count for the SKU under the scene's mapped click name.
                AnalyticsRecorder.getInstance().recordTimes("use_count", saved.sku, analyticName);
            } else if (pendingDiyCode != -1) {
                EventDiyApplyResult.postResult(false, pendingDiyCode);
            }
            opResult.bleWrite(event.getCommandType(), result);
        } else if (result) {
            // A successful mode read, not a write, marks the device info as ready. A failed read
            // does not.
            onInfoReady();
        }
        getBle().sendEvent(event);
        // Cleared after forwarding, so one mode reply settles each DIY code at most once.
        pendingDiyCode = -1;
    }

    /**
     * First step of a graffiti DIY apply. On success the event is forwarded, the id is kept in
     * pendingDiyCode and a mode write for SubModeNewDiy with that id is started. For example, id 7
     * later gets its result from onEventMode. On failure the DIY result is posted as failed at
     * once and queued controllers are cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultiNewDiyGraffiti(EventMultiNewDiyGraffiti event) {
        int diyCode = event.getGraffitiId();
        boolean result = event.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventMultiNewDiyGraffiti() diyCode = " + diyCode + " ; result = " + result);
        }
        if (result) {
            getBle().sendMultipleEvent(event);
            pendingDiyCode = diyCode;
            AbsMode mode = new Mode();
            SubModeNewDiy sub = new SubModeNewDiy(diyCode);
            mode.subMode = sub;
            ModeController controller = new ModeController(mode);
            // pendingDiyCode is already set here, so the mode reply handled in onEventMode can
            // find it.
            getBle().startControllers(controller);
        } else {
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    /**
     * Same two-step apply as the graffiti handler, keyed by DIY index. On failure it also reports
     * a failed write to opResult under the event's protocol type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int diyCode = event.getDiyIndex();
        boolean result = event.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);
        }
        if (result) {
            getBle().sendMultipleEvent(event);
            pendingDiyCode = diyCode;
            AbsMode mode = new Mode();
            SubModeNewDiy sub = new SubModeNewDiy(diyCode);
            mode.subMode = sub;
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    /**
     * After a successful multi-packet scene transfer, starts a mode write that selects that scene
     * code. No pendingDiyCode is set, so the mode reply takes the plain analytics path with the
     * scene's name. On failure queued controllers are cleared and a failed write is reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes event) {
        boolean result = event.isResult();
        int scenesCode = event.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        }
        if (result) {
            getBle().sendMultipleEvent(event);
            AbsMode mode = new Mode();
            SubModeScenes sub = new SubModeScenes();
            sub.sceneCode = scenesCode;
            mode.subMode = sub;
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            getBle().clearControllers();
            opResult.bleWrite(event.getCommandType(), false);
        }
    }

    /**
     * Rebuilds the four-timer snapshot in ext from a reply and posts all four slots. A
     * single-group reply therefore also re-posts the three other cached timers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        boolean result = event.isResult();
        boolean isWriteOp = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventNewTimerV1()  write = " + isWriteOp + " ; result = " + result);
        }
        if (result) {
            int group = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventNewTimerV1() group = " + group);
            }
            List<Timer> timers = event.getTimers();
            // group 255 carries all four timers at once
            if (group == 255 && timers.size() >= 4) {
                ext.timer0 = timers.get(0);
                ext.timer1 = timers.get(1);
                ext.timer2 = timers.get(2);
                ext.timer3 = timers.get(3);
            } else {
                // Any other group carries one timer at index 0. For example, group 2 with one
                // timer replaces only ext.timer2. Group 255 with fewer than four timers, groups
                // outside 0 to 3, and an empty list leave every slot unchanged, but the snapshot
                // is still posted.
                if (timers.size() > 0) {
                    Timer timer = timers.get(0);
                    if (group == 0) {
                        ext.timer0 = timer;
                    } else if (group == 1) {
                        ext.timer1 = timer;
                    } else if (group == 2) {
                        ext.timer2 = timer;
                    } else if (group == 3) {
                        ext.timer3 = timer;
                    }
                }
            }
            // A slot never filled is passed as it stands, which is null on a fresh ExtV1.
            TimerResultEvent.postSuccess(isWriteOp, NewTimerV1.fromTimer(ext.timer0),
                    NewTimerV1.fromTimer(ext.timer1), NewTimerV1.fromTimer(ext.timer2), NewTimerV1.fromTimer(ext.timer3));
        } else if (isWriteOp) {
            // A failed read posts nothing. Only a failed write tells screens the timer save
            // failed.
            TimerResultEvent.postFailure(true);
        }
        if (isWriteOp) {
            opResult.bleWrite(event.getCommandType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep event) {
        boolean result = event.isResult();
        boolean isWriteOp = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventSleep()  write = " + isWriteOp + " ; result = " + result);
        }
        // A successful reply is built into a SleepInfo, run through check(), cached in
        // ext.sleepInfo and posted with the write flag.
        if (result) {
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = event.getStartHour();
            sleepInfo.startBri = event.getStartMinute();
            sleepInfo.closeTime = event.getEndHour();
            sleepInfo.curTime = event.getEndMinute();
            sleepInfo.check();
            ext.sleepInfo = sleepInfo;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventSleep() ext.sleepInfo = " + ext.sleepInfo);
            }
            SleepSucEvent.post(isWriteOp, sleepInfo);
        }
        if (isWriteOp) {
            opResult.bleWrite(event.getCommandType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.isResult()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventSoftVersion() softVersion = " + softVersion);
            }
            bleIotInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        // The clock sync reply has nothing to store, so it is only logged and forwarded, even when
        // it failed.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventSyncTime()");
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean result = event.isResult();
        boolean isWriteOp = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventWakeUp()  write = " + isWriteOp + " ; result = " + result);
        }
        // Same pattern as sleep: build a WakeUpInfo, run check(), cache it in ext.wakeUpInfo and
        // post it with the write flag.
        if (result) {
            WakeUpInfo info = new WakeUpInfo();
            info.enable = event.getHour();
            info.endBri = event.getMinute();
            info.wakeHour = event.getDuration();
            info.wakeMin = event.getVolume();
            info.wakeTime = event.getBrightness();
            info.repeat = event.getEffect();
            info.check();
            ext.wakeUpInfo = info;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventWakeUp() ext.wakeUpInfo = " + ext.wakeUpInfo);
            }
            WakeupSucEvent.post(isWriteOp, info);
        }
        if (isWriteOp) {
            opResult.bleWrite(event.getCommandType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiHardVersion(EventWifiHardVersion event) {
        if (event.isResult()) {
            String wifiHardVersion = event.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventWifiHardVersion() hardVersion = " + wifiHardVersion);
            }
            // An empty reply is ignored, so a blank read never overwrites a known version.
            if (!TextUtils.isEmpty(wifiHardVersion)) {
                // Computed before the new value is stored: true while either Wi-Fi version is
                // still empty. With the soft version set and the hard version empty, both are
                // synced. With both already set there is no sync. The soft version sent is
                // whatever ext holds at that moment, which may still be empty.
                boolean needSync = TextUtils.isEmpty(ext.wifiSoftVersion) || TextUtils.isEmpty(ext.wifiHardVersion);
                ext.wifiHardVersion = wifiHardVersion;
                if (needSync) {
                    syncWifiVersion(ext.wifiSoftVersion, wifiHardVersion);
                }
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiMac(EventWifiMac event) {
        if (event.isResult()) {
            String wifiMac = event.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventWifiMac()");
            }
            if (!TextUtils.isEmpty(wifiMac)) {
                // updateWifiMac runs only the first time a MAC is learned. Later non-empty replies
                // just overwrite the stored value.
                boolean needUpdate = TextUtils.isEmpty(bleIotInfo.wifiMac);
                bleIotInfo.wifiMac = wifiMac;
                if (needUpdate) {
                    updateWifiMac(wifiMac);
                }
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiSoftVersion(EventWifiSoftVersion event) {
        if (event.isResult()) {
            String wifiSoftVersion = event.getWifiSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventWifiSoftVersion() softVersion = " + wifiSoftVersion);
            }
            // Only stored here, never synced. onEventWifiHardVersion sends it along when it syncs.
            if (!TextUtils.isEmpty(wifiSoftVersion)) {
                ext.wifiSoftVersion = wifiSoftVersion;
            }
        }
        getBle().sendEvent(event);
    }

    /**
     * Inverts the flag, so "recording allowed" posts a close event carrying false.
     */
    private void setAudioRecording(boolean isRecording) {
        CloseAudioRecordEvent.post(!isRecording);
    }
}
