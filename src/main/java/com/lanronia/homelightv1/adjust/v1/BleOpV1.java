/*
 * Drives a light's Bluetooth session: onReadDeviceInfo starts a batch of read controllers, and
 * prepareInfo adds Wi-Fi version and MAC reads. The device's replies come back as EventBus events,
 * handled on the main thread in posting order. Most handlers copy a successful value into the
 * shared BleIotInfo or the ExtV1 cache, report write outcomes through opResult, then forward the
 * event with getBle().sendEvent. A non-write mode reply calls onInfoReady. Applying a DIY takes
 * two steps: onEventMultipleDiy stores pendingDiyCode and starts a mode write, then onEventMode
 * posts the DIY result and clears the code.
 */
package com.lanronia.homelightv1.adjust.v1;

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
import com.lanronia.homelightv1.ble.Ble;
import com.lanronia.homelightv1.ble.Mode;
import com.lanronia.homelightv1.ble.ModeController;
import com.lanronia.homelightv1.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV1 extends AbsBleOp {
    /**
     * Cache supplied by the caller and written by the handlers below. Values are replaced only on
     * successful replies, so after a failure it keeps the last good value.
     */
    private ExtV1 ext;
    /**
     * DIY index waiting for its mode write to be confirmed; -1 means none. It is set only in
     * onEventMultipleDiy's success branch, and reset to -1 at the end of every onEventMode and on
     * DIY failure.
     */
    private int pendingDiyCode = -1;

    public BleOpV1(BleIotInfo info, ExtV1 ext) {
        super(info);
        this.ext = ext;
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected void onReadDeviceInfo() {
        // Taken once, so hour, minute, second and weekday all come from the same SyncTimeInfo
        // object.
        SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();

        // Passed to NewTimerV1Controller; 0xFF is also the group value that onEventNewTimerV1
        // treats as a reply carrying all four timer groups.
        int mask = 0xFF;
        // ModeController is placed last in the batch; its non-write reply is where onEventMode
        // calls onInfoReady.
        AbsSingleController[] controllers = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second, syncTimeInfo.weekday),
                new NewTimerV1Controller(mask),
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
        AbsSingleController[] controllers = new AbsSingleController[]{
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController()
        };
        // Appended with addControllers rather than started like the batch in onReadDeviceInfo;
        // their replies land in the three Wi-Fi handlers.
        getBle().addControllers(controllers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        final boolean result = event.isResult();
        final boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventBrightness() write = " + write + " ; result = " + result);
        }
        if (result) {
            final int brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventBrightness() brightness = " + brightness);
            }
            // Cached for reads and writes alike, but only when the device reported success.
            ext.brightness = brightness;
        }
        // Only writes report to opResult, so read replies never count as write outcomes; the event
        // is forwarded whatever the result.
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        final boolean result = event.isResult();
        if (result) {
            final String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventHardVersion() hardVersion = " + hardVersion);
            }
            // Stored on the shared BleIotInfo rather than in ExtV1; a failed reply leaves the
            // previous value.
            bleIotInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        final boolean result = event.isResult();
        final boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMode() write = " + write + " ; result = " + result);
        }
        if (result) {
            // The device-reported mode replaces the shared one; the success branch below reads
            // subMode from this updated value.
            bleIotInfo.mode = event.getMode();
        }
        if (write) {
            if (result) {
                // A DIY success is posted only when a DIY apply is pending and the confirmed
                // sub-mode reports command type 10. If the type differs, no DIY result is posted
                // here and the pending code is still cleared at the end.
                if (pendingDiyCode != -1 && bleIotInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                }
                ISubMode subMode = bleIotInfo.mode.subMode;
                // Posts true only when the new sub-mode's command type is 15, and false for any
                // other mode.
                CloseAudioRecordEvent.post(subMode.subModeCommandType() == 15);
                String modeName = ParamFixedValue.modeClickParam(subMode.getAnalyticModeName());
                // Counts one use of the mode under the device sku, keyed by the mapped mode name.
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleIotInfo.sku, modeName);
            } else {
                // A failed mode write also fails the pending DIY, even though onEventMultipleDiy
                // had reported success.
                if (pendingDiyCode != -1) {
                    EventDiyApplyResult.postResult(false, pendingDiyCode);
                }
            }
            opResult.bleWrite(event.getProType(), result);
        } else {
            // A read (non-write) mode reply marks device info as ready, whether or not the read
            // succeeded.
            onInfoReady();
        }
        getBle().sendEvent(event);
        // Cleared after forwarding, so each mode reply consumes the pending code once.
        pendingDiyCode = -1;
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        final int diyIndex = event.getDiyIndex();
        final boolean result = event.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMultipleDiy diyCode = " + diyIndex + " result = " + result);
        }
        if (result) {
            // On success the event goes out through sendMultipleEvent, the index is remembered,
            // and a mode write with SubModeNewDiy(diyIndex) is started. Its reply arrives in
            // onEventMode, which posts the final DIY result. Example: diyIndex 3 sets
            // pendingDiyCode to 3 until that mode reply.
            getBle().sendMultipleEvent(event);
            pendingDiyCode = diyIndex;
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyIndex);
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // On failure no mode write follows: the pending code is dropped, the failure is posted
            // at once, queued controllers are cleared and the write is reported as failed. This
            // branch does not forward the event.
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyIndex);
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        final boolean result = event.isResult();
        final boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventNewTimerV1()  write = " + write + " ; result = " + result);
        }
        if (result) {
            int group = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventNewTimerV1() group = " + group);
            }
            // A 0xFF group expects at least four timers, at positions 0 to 3; a single-group reply
            // uses only the first. Example: group 2 replaces timerGroup2 and leaves the other
            // three cached values as they were. Any other group outside 0 to 3 changes nothing but
            // still posts success below.
            List<Timer> timers = event.getTimers();
            if (group == 0xFF) {
                ext.timerGroup0 = timers.get(0);
                ext.timerGroup1 = timers.get(1);
                ext.timerGroup2 = timers.get(2);
                ext.timerGroup3 = timers.get(3);
            } else {
                Timer timer = timers.get(0);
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
            // All four cached groups are posted every time, so listeners receive the full set even
            // after a one-group update.
            TimerResultEvent.postSuccess(write, NewTimerV1.fromTimer(ext.timerGroup0), NewTimerV1.fromTimer(ext.timerGroup1), NewTimerV1.fromTimer(ext.timerGroup2), NewTimerV1.fromTimer(ext.timerGroup3));
        } else {
            // A failed read posts nothing to timer listeners; only a failed write posts a failure.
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
    public void onEventSleep(EventSleep event) {
        final boolean result = event.isResult();
        final boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventSleep()  write = " + write + " ; result = " + result);
        }
        if (result) {
            // The four event values are copied into SleepInfo in this exact pairing. check() runs
            // before the object is cached and posted, so listeners and ext see the same checked
            // instance.
            SleepInfo info = new SleepInfo();
            info.enable = event.getStartHour();
            info.startBri = event.getStartMinute();
            info.closeTime = event.getEndHour();
            info.curTime = event.getEndMinute();
            info.check();
            ext.sleepInfo = info;
            SleepSucEvent.post(write, info);
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        final boolean result = event.isResult();
        if (result) {
            final String softVersion = event.getSoftVersion();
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
        // Nothing is cached for time sync; the reply is only forwarded.
        getBle().sendEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        final boolean result = event.isResult();
        final boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventWakeUp()  write = " + write + " ; result = " + result);
        }
        if (result) {
            // Six event values are copied into WakeUpInfo in this exact pairing; as with sleep,
            // check() runs before the info is cached and posted.
            WakeUpInfo info = new WakeUpInfo();
            info.enable = event.getHour();
            info.endBri = event.getMinute();
            info.wakeHour = event.getDuration();
            info.wakeMin = event.getVolume();
            info.wakeTime = event.getBrightness();
            info.repeat = event.getEffect();
            info.check();
            ext.wakeUpInfo = info;
            WakeupSucEvent.post(write, info);
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiHardVersion(EventWifiHardVersion event) {
        final boolean result = event.isResult();
        if (result) {
            String hardVersion = event.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventWifiHardVersion() hardVersion = " + hardVersion);
            }
            if (!TextUtils.isEmpty(hardVersion)) {
                // Checked before the assignment, so syncWifiVersion runs only while either
                // version was still missing. Once both are set, later replies update the cache
                // without syncing.
                boolean sync = TextUtils.isEmpty(ext.wifiSoftVersion) || TextUtils.isEmpty(ext.wifiHardVersion);
                ext.wifiHardVersion = hardVersion;
                if (sync) {
                    syncWifiVersion(ext.wifiSoftVersion, ext.wifiHardVersion);
                }
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiMac(EventWifiMac event) {
        final boolean result = event.isResult();
        if (result) {
            String macAddress = event.getMacAddress();
            if (LogInfra.openLog()) {
                // Unlike the version handlers, this one does not log the MAC value itself.
                LogInfra.Log.i("BleOpV1", "onEventWifiMac()");
            }
            if (!TextUtils.isEmpty(macAddress)) {
                // updateWifiMac runs only when no MAC was known before this reply.
                boolean sync = TextUtils.isEmpty(bleIotInfo.wifiMac);
                bleIotInfo.wifiMac = macAddress;
                if (sync) {
                    updateWifiMac(bleIotInfo.wifiMac);
                }
            }
        }
        getBle().sendEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiSoftVersion(EventWifiSoftVersion event) {
        final boolean result = event.isResult();
        if (result) {
            String softVersion = event.getWifiSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventWifiSoftVersion() softVersion = " + softVersion);
            }
            if (!TextUtils.isEmpty(softVersion)) {
                // Only cached here; syncWifiVersion is called solely from onEventWifiHardVersion.
                ext.wifiSoftVersion = softVersion;
            }
        }
        getBle().sendEvent(event);
    }

    @Override
    protected String getTag() {
        return "BleOpV1";
    }
}
