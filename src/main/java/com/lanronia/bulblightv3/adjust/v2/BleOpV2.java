/*
 * Handles BLE replies for this bulb's second protocol version. onReadDeviceInfo queues reads for
 * versions, a time sync, all timers, wake-up, sleep, brightness, switch and mode, and prepareInfo
 * adds the wifi version and MAC reads. Each reply arrives as an event on the main thread; its
 * handler copies data into the shared BleIotInfo or the ExtV2 held here, reports write outcomes
 * through opResult, posts UI events, and then forwards the event to Ble. A DIY apply takes two
 * steps: onEventMultipleDiy sends the DIY data and remembers its code, then writes a mode whose
 * result onEventMode turns into the DIY outcome.
 */
package com.lanronia.bulblightv3.adjust.v2;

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
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.ble.AbsBleOp;
import com.lanronia.bulblightv3.ble.Ble;
import com.lanronia.bulblightv3.ble.Mode;
import com.lanronia.bulblightv3.ble.ModeController;
import com.lanronia.bulblightv3.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV2 extends AbsBleOp {
    /**
     * Device state filled from replies; it is the object passed to the constructor, so its creator
     * sees the same updates.
     */
    private ExtV2 extState;
    // diy code waiting for its mode write result; -1 when none
    private int pendingDiyCode = -1;

    public BleOpV2(BleIotInfo iotInfo, ExtV2 ext) {
        super(iotInfo);
        this.extState = ext;
    }

    @Override
    public void executeSingleOp(AbsSingleController controller) {
        getBle().sendController(controller);
    }

    @Override
    public AbsBle getBle() {
        // Every BLE call in this class goes through this single shared Ble instance.
        return Ble.instance;
    }

    @Override
    protected void onReadDeviceInfo() {
        // The clock is read once so the sync controller sends one consistent hour, minute, second
        // and weekday.
        SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
        // Timer index 255 asks for all timers at once, which onEventNewTimerV1 expects when
        // filling four slots; the mode read is queued last, and its successful read reply calls
        // onInfoReady.
        AbsSingleController[] controllers = {
                new SoftVersionController(),
                new HardVersionController(),
                new SyncTimeController(
                        syncTimeInfo.hour,
                        syncTimeInfo.minute,
                        syncTimeInfo.second,
                        syncTimeInfo.weekday),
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
        // The wifi soft version is listed before the hard version; onEventWifiHardVersion reads
        // the stored soft version when deciding whether to report both.
        AbsSingleController[] controllers = {
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController(),
        };
        getBle().addControllers(controllers);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventBrightness() write = " + write + " ; result = " + result);
        }
        // A reply without data leaves the cached brightness unchanged, while a write is still
        // reported as failed below.
        if (result) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventBrightness() brightness = " + brightness);
            }
            extState.brightness = brightness;
        }
        // Only writes are reported to opResult; read replies just update state and are forwarded.
        if (write) {
            byte type2 = event.getProType();
            opResult.bleWrite(type2, result);
        }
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
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMode() write = " + write + " ; result = " + result);
        }
        // bleIotInfo.mode must be set before the write branch below reads bleIotInfo.mode.subMode.
        if (result) {
            final AbsMode mode = event.getMode();
            bleIotInfo.mode = mode;
        }

        // For a write, result tells whether the device accepted the new mode; the DIY outcome and
        // the use-count analytics both depend on it.
        if (write) {
            if (result) {
                // A pending DIY is reported successful only when the reported sub-mode's command
                // type is 10; any other accepted mode posts no DIY result.
                if (pendingDiyCode != -1 && bleIotInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                }
                // Analytics records one use of the accepted mode, named by the sub-mode's analytic
                // name, under this device's SKU.
                String modeParam = ParamFixedValue.modeClickParam(bleIotInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleIotInfo.sku, modeParam);
            } else {
                if (pendingDiyCode != -1) {
                    EventDiyApplyResult.postResult(false, pendingDiyCode);
                }
            }
            byte type2 = event.getProType();
            opResult.bleWrite(type2, result);
        } else {
            // A successful read of the mode, the last of the device-info reads, marks the info as
            // ready.
            if (result) {
                onInfoReady();
            }
        }
        // Forwarded only after the mode and DIY result are handled, so listeners see the updated
        // mode.
        getBle().sendEvent(event);
        // Cleared after every mode event, success or failure, read or write, so a DIY code never
        // carries over to a later mode reply.
        pendingDiyCode = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int diyCode = event.getDiyIndex();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);
        }
        // On success the DIY data is forwarded first, then a mode write selecting that DIY code is
        // started; its reply arrives in onEventMode, which posts the final result.
        if (result) {
            getBle().sendMultipleEvent(event);
            pendingDiyCode = diyCode;
            Mode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyCode);
            ModeController ctrl = new ModeController(mode);
            getBle().startControllers(ctrl);
        } else {
            // On failure no mode write is sent: the failure is posted at once, queued controllers
            // are dropped and the write is reported as failed.
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventNewTimerV1()  write = " + write + " ; result = " + result);
        }
        if (result) {
            int group = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventNewTimerV1() group = " + group);
            }
            List<Timer> timers = event.getTimers();
            // Group 255 is the all-timers read; with at least four timers the first four fill the
            // slots in order. Any other group replaces one slot, for example group 2 with one
            // timer sets thirdTimer; groups outside 0 to 3, including 255 with fewer than four
            // timers, change nothing.
            if (group == 255 && timers.size() >= 4) {
                extState.firstTimer = timers.get(0);
                extState.secondTimer = timers.get(1);
                extState.thirdTimer = timers.get(2);
                extState.fourthTimer = timers.get(3);
            } else if (timers.size() > 0) {
                Timer timer = timers.get(0);
                if (group == 0) {
                    extState.firstTimer = timer;
                } else if (group == 1) {
                    extState.secondTimer = timer;
                } else if (group == 2) {
                    extState.thirdTimer = timer;
                } else if (group == 3) {
                    extState.fourthTimer = timer;
                }
            }
            // All four slots are posted after every successful reply, so the UI gets the full
            // timer set even when only one slot changed, along with the write flag.
            TimerResultEvent.postSuccess(write,
                    NewTimerV1.fromTimer(extState.firstTimer),
                    NewTimerV1.fromTimer(extState.secondTimer),
                    NewTimerV1.fromTimer(extState.thirdTimer),
                    NewTimerV1.fromTimer(extState.fourthTimer));
        } else {
            // A failed read posts nothing; only a failed write is reported to the timer UI.
            if (write) {
                TimerResultEvent.postFailure(true);
            }
        }
        if (write) {
            byte type2 = event.getProType();
            opResult.bleWrite(type2, result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventSleep()  write = " + write + " ; result = " + result);
        }
        // Event values are copied into a new SleepInfo, checked and cached before SleepSucEvent is
        // posted with the same object.
        if (result) {
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = event.getStartHour();
            sleepInfo.startBri = event.getStartMinute();
            sleepInfo.closeTime = event.getEndHour();
            sleepInfo.curTime = event.getEndMinute();
            sleepInfo.check();
            extState.sleepInfo = sleepInfo;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventSleep() ext.sleepInfo = " + extState.sleepInfo);
            }
            SleepSucEvent.post(write, sleepInfo);
        }
        if (write) {
            byte type2 = event.getProType();
            opResult.bleWrite(type2, result);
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
        // Time sync carries no state to keep; the reply is only logged and forwarded.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventWakeUp()  write = " + write + " ; result = " + result);
        }
        if (result) {
            // Six event values go into a new WakeUpInfo, which is checked and cached before
            // WakeupSucEvent carries it to listeners.
            WakeUpInfo wakeUpInfo = new WakeUpInfo();
            wakeUpInfo.enable = event.getHour();
            wakeUpInfo.endBri = event.getMinute();
            wakeUpInfo.wakeHour = event.getDuration();
            wakeUpInfo.wakeMin = event.getVolume();
            wakeUpInfo.wakeTime = event.getBrightness();
            wakeUpInfo.repeat = event.getEffect();
            wakeUpInfo.check();
            extState.wakeUpInfo = wakeUpInfo;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventWakeUp() ext.wakeUpInfo = " + extState.wakeUpInfo);
            }
            WakeupSucEvent.post(write, wakeUpInfo);
        }
        if (write) {
            byte type2 = event.getProType();
            opResult.bleWrite(type2, result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiHardVersion(EventWifiHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventWifiHardVersion() hardVersion = " + hardVersion);
            }
            // Empty versions are ignored so they never overwrite a known value.
            if (!TextUtils.isEmpty(hardVersion)) {
                // report the wifi versions only while one of them was still unknown
                boolean changed = TextUtils.isEmpty(extState.wifiSoftVersion)
                        || TextUtils.isEmpty(extState.wifiHardVersion);
                // changed is taken before storing, so it reflects the state before this reply:
                // with the soft version known and the hard version empty, the first hard reply
                // syncs both; a repeat reply finds both set and does not sync.
                extState.wifiHardVersion = hardVersion;
                if (changed) {
                    syncWifiVersion(hardVersion, extState.wifiSoftVersion);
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
            if (!TextUtils.isEmpty(mac)) {
                // The MAC is reported upstream only the first time a non-empty value arrives;
                // later values are stored but not reported.
                boolean changed = TextUtils.isEmpty(bleIotInfo.wifiMac);
                bleIotInfo.wifiMac = mac;
                if (changed) {
                    updateWifiMac(mac);
                }
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiSoftVersion(EventWifiSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getWifiSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventWifiSoftVersion() softVersion = " + softVersion);
            }
            // The soft version is only stored here; it reaches syncWifiVersion when a hard version
            // reply triggers the sync.
            if (!TextUtils.isEmpty(softVersion)) {
                extState.wifiSoftVersion = softVersion;
            }
        }
        getBle().sendEvent(event);
    }

    @Override
    protected String getTag() {
        return "BleOpV1";
    }
}
