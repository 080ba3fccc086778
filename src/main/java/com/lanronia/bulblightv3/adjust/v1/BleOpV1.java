/*
 * BLE operation layer for the first protocol version. It queues the controllers that read and sync
 * the device, then handles each controller's result as an EventBus event on the main thread.
 * Successful results are cached either in the ExtV1 passed to the constructor or in bleIotInfo,
 * and write results are reported to opResult.bleWrite with the command type and outcome. Every
 * handler ends by forwarding the event through getBle().sendEvent, whether or not it succeeded. A
 * successful mode read calls onInfoReady. A newly learned Wi-Fi MAC goes to updateWifiMac, and a
 * Wi-Fi hard version that arrives while either cached Wi-Fi version is empty goes to
 * syncWifiVersion.
 */
package com.lanronia.bulblightv3.adjust.v1;

import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ac.timer.TimerResultEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventMode;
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
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.ble.AbsBleOp;
import com.lanronia.bulblightv3.ble.Ble;
import com.lanronia.bulblightv3.ble.ModeController;
import com.lanronia.bulblightv3.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV1 extends AbsBleOp {
    /**
     * Cache handed in by the constructor and filled in by the event handlers below; any holder of
     * the same ExtV1 sees the cached state.
     */
    private ExtV1 ext;

    public BleOpV1(BleIotInfo bleIotInfo, ExtV1 ext) {
        super(bleIotInfo);
        this.ext = ext;
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected void onReadDeviceInfo() {
        // The current time is taken once here, and its hour, minute, second and weekday are sent
        // through SyncTimeController.
        SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
        // Queued in this order: versions, time sync, all timers, wake-up, sleep, brightness,
        // switch and mode. The 255 given to NewTimerV1Controller is the group value that
        // onEventNewTimerV1 treats as a reply holding all four timers.
        AbsSingleController[] controllers = {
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
        AbsSingleController[] controllers = {
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController()
        };
        // The three Wi-Fi module readers go through addControllers rather than startControllers.
        // Their results arrive in onEventWifiSoftVersion, onEventWifiHardVersion and
        // onEventWifiMac.
        getBle().addControllers(controllers);
    }

    /**
     * 设置亮度结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        // isWrite marks a write command. The handlers report only writes to opResult, and cache
        // state only when isResult is true.
        boolean eventSuc = event.isResult();
        boolean sentToBle = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventBrightness() write = " + sentToBle + " ; result = " + eventSuc);
        }
        // A failed result leaves the previously cached brightness in ext untouched.
        if (eventSuc) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventBrightness() brightness = " + brightness);
            }
            ext.brightness = brightness;
        }
        // Reads are not reported to opResult. Writes are reported with their success flag even
        // when they failed.
        if (sentToBle) {
            opResult.bleWrite(event.getCommandType(), eventSuc);
        }
        getBle().sendEvent(event);
    }

    /**
     * 硬件版本
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.isResult()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventHardVersion() hardVersion = " + hardVersion);
            }
            // The hard version is stored on the shared device info, not in ext.
            bleIotInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    /**
     * 设置mode
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        boolean eventSuc = event.isResult();
        boolean sentToBle = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventMode() write = " + sentToBle + " ; result = " + eventSuc);
        }
        if (eventSuc) {
            // The mode is replaced only on success, so the subMode read below is the new one.
            bleIotInfo.mode = event.getMode();
        }
        if (sentToBle) {
            if (eventSuc) {
                ISubMode subMode = bleIotInfo.mode.subMode;
                String sceneName = "";
                if (subMode instanceof SubModeScenes) {
                    sceneName = ScenesM.instance.getAnalyticName(bleIotInfo.sku, ((SubModeScenes) subMode).sceneCode);
                }
                // For a scene, the analytics name is the one ScenesM gives for this SKU and scene
                // code. If that name is empty, or the mode is not a scene, the sub-mode's own
                // analytic name is used instead. Example: a scene whose ScenesM name is empty is
                // recorded under subMode.getAnalyticModeName().
                sceneName = TextUtils.isEmpty(sceneName) ? subMode.getAnalyticModeName() : sceneName;
                String modeParam = ParamFixedValue.modeClickParam(sceneName);
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleIotInfo.sku, modeParam);
            }
            opResult.bleWrite(event.getCommandType(), eventSuc);
        } else if (eventSuc) {
            onInfoReady();
        }
        getBle().sendEvent(event);
    }

    /**
     * 设置1-4 不同定时器
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event){
        boolean eventSuc = event.isResult();
        boolean sentToBle = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventNewTimerV1()  write = " + sentToBle + " ; result = " + eventSuc);
        }
        if (eventSuc){
            int group = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventNewTimerV1() group = " + group);
            }
            List<Timer> timers = event.getTimers();
            // Group 255 with at least four timers refills all four slots. Any other group puts
            // only the first timer into the slot numbered by the group. Example: group 2 with [t]
            // sets ext.timer2 to t and keeps the other three slots. Group 255 with fewer than four
            // timers, or a group outside 0 to 3, stores nothing but still posts success.
            if (group == 255 && timers.size() >= 4) {
                ext.timer0 = timers.get(0);
                ext.timer1 = timers.get(1);
                ext.timer2 = timers.get(2);
                ext.timer3 = timers.get(3);
            }else if (timers.size() > 0) {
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
            // Success is posted with all four cached timers, including slots this event did not
            // change.
            TimerResultEvent.postSuccess(sentToBle, NewTimerV1.fromTimer(ext.timer0),NewTimerV1.fromTimer(ext.timer1),
                    NewTimerV1.fromTimer(ext.timer2), NewTimerV1.fromTimer(ext.timer3));
        }else if (sentToBle){
            TimerResultEvent.postFailure(true);
        }
        if (sentToBle) {
            opResult.bleWrite(event.getCommandType(), eventSuc);
        }
        getBle().sendEvent(event);
    }

    /**
     * 睡眠结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep event) {
        boolean eventSuc = event.isResult();
        boolean sentToBle = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventSleep()  write = " + sentToBle + " ; result = " + eventSuc);
        }
        if (eventSuc) {
            // A fresh SleepInfo is built and check() runs on it before it replaces ext.sleepInfo
            // and is posted with the write flag.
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
            SleepSucEvent.post(sentToBle, sleepInfo);
        }
        if (sentToBle) {
            opResult.bleWrite(event.getCommandType(), eventSuc);
        }
        getBle().sendEvent(event);
    }

    /**
     * 软件版本
     */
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

    /**
     * 同步时间返回会调
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventSyncTime()");
        }
        // Nothing is cached for time sync; the event is only forwarded.
        getBle().sendEvent(event);
    }

    /**
     * 起床结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean eventSuc = event.isResult();
        boolean sentToBle = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventWakeUp()  write = " + sentToBle + " ; result = " + eventSuc);
        }
        if (eventSuc) {
            // As with sleep, check() runs on the new WakeUpInfo before it replaces ext.wakeUpInfo
            // and is posted with the write flag.
            WakeUpInfo wakeUpInfo = new WakeUpInfo();
            wakeUpInfo.enable = event.getHour();
            wakeUpInfo.endBri = event.getMinute();
            wakeUpInfo.wakeHour = event.getDuration();
            wakeUpInfo.wakeMin = event.getVolume();
            wakeUpInfo.wakeTime = event.getBrightness();
            wakeUpInfo.repeat = event.getEffect();
            wakeUpInfo.check();
            ext.wakeUpInfo = wakeUpInfo;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventWakeUp() ext.wakeUpInfo = " + ext.wakeUpInfo);
            }
            WakeupSucEvent.post(sentToBle, wakeUpInfo);
        }
        if (sentToBle) {
            opResult.bleWrite(event.getCommandType(), eventSuc);
        }
        getBle().sendEvent(event);
    }

    /**
     * WiFi模组硬件版本
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiHardVersion(EventWifiHardVersion event) {
        if (event.isResult()) {
            String wifiHardVersion = event.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventWifiHardVersion() hardVersion = " + wifiHardVersion);
            }
            // Empty hard versions are ignored, so an earlier cached value is kept.
            if (!TextUtils.isEmpty(wifiHardVersion)) {
                boolean needSyncWifiVersion2 = false;
                // The sync decision is made before the overwrite below: a sync happens when either
                // cached Wi-Fi version was still empty. Example: with soft "a" cached and hard
                // empty, hard "b" arriving calls syncWifiVersion("a", "b"). A later hard "c" finds
                // both set and only updates ext. If no soft version has arrived yet, the sync is
                // sent with it null or empty.
                if (TextUtils.isEmpty(ext.wifiSoftVersion) || TextUtils.isEmpty(ext.wifiHardVersion)) {
                    needSyncWifiVersion2 = true;
                }
                ext.wifiHardVersion = wifiHardVersion;
                if (needSyncWifiVersion2) {
                    syncWifiVersion(ext.wifiSoftVersion, wifiHardVersion);
                }
            }
        }
        getBle().sendEvent(event);
    }

    /**
     * WiFi模组 Mac地址
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiMac(EventWifiMac event) {
        if (event.isResult()) {
            String wifiMac = event.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventWifiMac()");
            }
            if (!TextUtils.isEmpty(wifiMac)) {
                // Emptiness is checked before the overwrite, so updateWifiMac runs only when no
                // MAC was known.
                boolean update2 = TextUtils.isEmpty(bleIotInfo.wifiMac);
                bleIotInfo.wifiMac = wifiMac;
                if (update2) {
                    updateWifiMac(wifiMac);
                }
            }
        }
        getBle().sendEvent(event);
    }

    /**
     * WiFi模组软件版本
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiSoftVersion(EventWifiSoftVersion event) {
        if (event.isResult()) {
            String softVersion = event.getWifiSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventWifiSoftVersion() softVersion = " + softVersion);
            }
            if (!TextUtils.isEmpty(softVersion)) {
                // An empty soft version never overwrites a cached one. This handler never calls
                // syncWifiVersion; only the hard version handler does.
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
