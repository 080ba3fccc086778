/*
 * Drives one device over the shared Ble instance: onReadDeviceInfo queues the read controllers,
 * and the EventBus handlers, run in order on the main thread, store each reply into bleIotInfo or
 * the ExtV1 cache and report write results through opResult. The mode reply decides the next step:
 * a color mode triggers reading bulb colors group by group, and onInfoReady is called only after
 * the last group, or directly for any other mode. The start-time reply sets ExtV1's start time,
 * which decides whether prepareInfo adds the Wi-Fi version and MAC reads. diyCode carries a
 * pending DIY apply from its data write to the mode result.
 */
package com.lanronia.pact_tvlightv2.adjust.v1;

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
import com.lanronia.pact_tvlightv2.ble.Ble;
import com.lanronia.pact_tvlightv2.ble.BulbGroupColor;
import com.lanronia.pact_tvlightv2.ble.BulbStringColorController;
import com.lanronia.pact_tvlightv2.ble.CheckCameraController;
import com.lanronia.pact_tvlightv2.ble.EventBulbStringColor;
import com.lanronia.pact_tvlightv2.ble.EventCheckCamera;
import com.lanronia.pact_tvlightv2.ble.EventGradual;
import com.lanronia.pact_tvlightv2.ble.EventStartTime;
import com.lanronia.pact_tvlightv2.ble.GradualController;
import com.lanronia.pact_tvlightv2.ble.Mode;
import com.lanronia.pact_tvlightv2.ble.ModeController;
import com.lanronia.pact_tvlightv2.ble.StartTimeController;
import com.lanronia.pact_tvlightv2.ble.SubModeColor;
import com.lanronia.pact_tvlightv2.ble.SubModeNewDiy;
import com.lanronia.pact_tvlightv2.pact.Support;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV1 extends AbsBleOp {
    /**
     * Cache of device values shared with whoever passed it in; the handlers below write into it
     * and prepareInfo reads it.
     */
    private ExtV1 ext;
    public BleOpV1(BleIotInfo bleIotInfo, ExtV1 ext) {
        super(bleIotInfo);
        this.ext = ext;
    }

    @Override
    public AbsBle getBle() {
        return Ble.sharedInstance;
    }

    @Override
    protected void onReadDeviceInfo() {
        // The current time is captured once so the sync controller sends hour, minute, second and
        // weekday from the same instant.
        SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
        // 255 asks the timer controller for all groups, which onEventNewTimerV1 unpacks into four
        // slots; the ModeController reply leads either to onInfoReady or to the bulb-color reads.
        getBle().startControllers(new SoftVersionController(),
                new HardVersionController(),
                new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second, syncTimeInfo.weekday),
                new NewTimerV1Controller(255),
                new WakeUpController(),
                new SleepController(),
                new GradualController(),
                new BrightnessController(),
                new StartTimeController(),
                new CheckCameraController(),
                new SwitchController(),
                new ModeController());
    }

    @Override
    protected void prepareInfo() {
        // Wi-Fi reads are added only once the device is past the 20-second window; startTimeMillis
        // defaults to 0, so without a start-time reply the reads are added.
        if (!ext.isRecentlyStarted()) {
            getBle().addControllers(new WifiSoftVersionController(), new WifiHardVersionController(), new WifiMacController());
        }
    }

    private void sendBulbStringControllers() {
        int bulbStringMaxNum = Support.getMaxLevel(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
        // Rounds up to groups of four bulbs, e.g. 10 bulbs gives 10 / 4 + 1 = 3 groups, while 8
        // gives exactly 2.
        int maxGroup = bulbStringMaxNum / 4 + (bulbStringMaxNum % 4 == 0 ? 0 : 1);
        AbsSingleController[] controllers = new AbsSingleController[maxGroup];
        for (int i = 0; i < maxGroup; i++) {
            // Group ids are 1-based, matching the groupId values onEventBulbStringColor expects.
            controllers[i] = new BulbStringColorController(i + 1);
        }
        getBle().addControllers(controllers);
    }

    /**
     * Accumulates colors across group replies; it is recreated on group 1 and handed to the color
     * sub-mode when the last group arrives.
     */
    private int[] rgbSet;

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColor(EventBulbStringColor event) {
        if (event.hasData()) {
            BulbGroupColor color = event.color;
            int groupId = color.groupId;
            int bulbStringMaxNum = Support.getMaxLevel(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
            int maxGroup = bulbStringMaxNum / 4 + (bulbStringMaxNum % 4 == 0 ? 0 : 1);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventBulbStringColor() bulbStringMaxNum = " + bulbStringMaxNum + " ; maxGroup = " + maxGroup + " \uff1b group = " + groupId);
            }
            // Group 1 starts a fresh buffer of 4 * maxGroup slots, so replies must begin with
            // group 1 for the copies below to have a target.
            if (groupId == 1) {
                rgbSet = new int[4 * maxGroup];
            }
            int[] colors = color.colors;
            // Group n lands at offset 4 * (n - 1), e.g. group 3 fills slots 8 to 11 of a 12-slot
            // buffer; Math.max keeps a group id of 0 at offset 0.
            System.arraycopy(colors, 0, rgbSet, 4 * Math.max(groupId - 1, 0), colors.length);
            // Only the last group completes the info read; earlier groups just fill the buffer.
            if (groupId == maxGroup) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(getTag(), "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(rgbSet));
                }
                SubModeColor subMode = new SubModeColor();
                subMode.segmentColors = rgbSet;
                Mode mode = new Mode();
                mode.subMode = subMode;
                bleIotInfo.mode = mode;
                onInfoReady();
            }
        }
        getBle().sendEvent(event);
    }

    /**
     * Index of a DIY whose apply is in progress; -1 means none. It is set when the DIY data write
     * succeeds and read by onEventMode to post the apply result.
     */
    private int diyCode = -1;

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int diyIndex = event.getDiyIndex();
        boolean hasData = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventMultipleDiy diyCode = " + diyIndex + " result = " + hasData);
        }
        if (hasData) {
            // On success the DIY data is forwarded and the mode is switched to that DIY; the
            // resulting mode reply then posts the apply outcome.
            getBle().sendMultipleEvent(event);
            this.diyCode = diyIndex;
            Mode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyIndex);
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // On failure the apply is reported failed at once, queued controllers are cleared and
            // the write is reported failed.
            this.diyCode = -1;
            EventDiyApplyResult.postResult(false, diyIndex);
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        boolean isHasData = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventMode() write = " + isWrite + " ; result = " + isHasData);
        }
        // a color mode written over a non-color mode needs the bulb colors read back
        boolean isModeSupportColorSet = false;
        if (isHasData) {
            if (isWrite) {
                isModeSupportColorSet = event.getMode().subMode.subModeCommandType() == 11;
                if (isModeSupportColorSet) {
                    // bleIotInfo.mode still holds the previous mode here, because it is replaced
                    // only a few steps below.
                    AbsMode beforeMode = bleIotInfo.mode;
                    if (beforeMode == null || beforeMode.subMode == null || beforeMode.subMode.subModeCommandType() != 11) {
                        isModeSupportColorSet = true;
                    } else
                        isModeSupportColorSet = false;
                }
            }
            bleIotInfo.mode = event.getMode();
            // Command type 12 makes closeAudioRecord post false; every other type posts true.
            boolean isTry = bleIotInfo.mode.subMode.subModeCommandType() == 12;
            closeAudioRecord(isTry);
        }
        if (isWrite) {
            if (isHasData) {
                // A pending DIY apply counts as successful only when the written mode comes back
                // with command type 10.
                if (diyCode != -1 && bleIotInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, diyCode);
                }

                String modeName = ParamFixedValue.modeClickParam(bleIotInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleIotInfo.sku, modeName);
            }
            if (isHasData) {
                // When bulb colors are read next, the write result is not reported at this point.
                if (isModeSupportColorSet) {
                    sendBulbStringControllers();
                } else
                    opResult.bleWrite(event.getProType(), true);
            } else {
                if (diyCode != -1) {
                    EventDiyApplyResult.postResult(false, diyCode);
                }
                opResult.bleWrite(event.getProType(), false);
            }
        } else if (isHasData) {
            ISubMode subMode = bleIotInfo.mode.subMode;
            if (subMode.subModeCommandType() == 11) {
                if (subMode instanceof SubModeColor) {
                    ext.gradualValue = ((SubModeColor)subMode).level;
                }
                sendBulbStringControllers();
            } else
                onInfoReady();
        }
        getBle().sendEvent(event);
        // Cleared after every mode reply, so a later, unrelated mode result cannot report a stale
        // DIY apply.
        diyCode = -1;
    }


    /**
     * Posts the negation of its argument, so passing true posts false.
     */
    private void closeAudioRecord(boolean isClose) {
        CloseAudioRecordEvent.post(!isClose);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventSoftVersion() softVersion = " + softVersion);
            }
            bleIotInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventHardVersion() hardVersion = " + hardVersion);
            }
            bleIotInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventSyncTime()");
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        boolean result = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventNewTimerV1()  write = " + isWrite + " ; result = " + result);
        }
        if (result) {
            int group = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventNewTimerV1() group = " + group);
            }
            List<Timer> timers = event.getTimers();
            // 255 is the all-groups request used in onReadDeviceInfo; the reply is read as four
            // timers, taken in order for groups 0 to 3.
            if (group == 255) {
                ext.groupTimer0 = timers.get(0);
                ext.groupTimer1 = timers.get(1);
                ext.groupTimer2 = timers.get(2);
                ext.groupTimer3 = timers.get(3);
            } else {
                Timer timer = timers.get(0);
                if (group == 0) {
                    ext.groupTimer0 = timer;
                } else if (group == 1) {
                    ext.groupTimer1 = timer;
                } else if (group == 2) {
                    ext.groupTimer2 = timer;
                } else if (group == 3) {
                    ext.groupTimer3 = timer;
                }
            }
            // All four cached timers are posted each time, so listeners get the full set even
            // after a one-group update.
            TimerResultEvent.postSuccess(isWrite,
                    NewTimerV1.fromTimer(ext.groupTimer0),
                    NewTimerV1.fromTimer(ext.groupTimer1),
                    NewTimerV1.fromTimer(ext.groupTimer2),
                    NewTimerV1.fromTimer(ext.groupTimer3));
        } else {
            // A failed read posts nothing; only a failed write posts a failure.
            if (isWrite)
                TimerResultEvent.postFailure(true);
        }
        // Only writes are reported to opResult, with the reply's success flag; reads just update
        // the cache.
        if (isWrite) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        boolean result = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventBrightness() write = " + isWrite + " ; result = " + result);
        }
        if (result) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventBrightness() brightness = " + brightness);
            }
            ext.brightness = brightness;
        }
        if (isWrite) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep event) {
        boolean result = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventSleep()  write = " + isWrite + " ; result = " + result);
        }
        if (result) {
            // Built from the event's four values, normalised with check(), then cached and posted
            // with the write flag.
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = event.getStartHour();
            sleepInfo.startBri = event.getStartMinute();
            sleepInfo.closeTime = event.getEndHour();
            sleepInfo.curTime = event.getEndMinute();
            sleepInfo.check();
            ext.sleepInfo = sleepInfo;
            SleepSucEvent.post(isWrite, sleepInfo);
        }
        if (isWrite) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean result = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventWakeUp()  write = " + isWrite + " ; result = " + result);
        }
        if (result) {
            // Filled from the event's six values, normalised with check(), then cached and posted
            // with the write flag.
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
        }
        if (isWrite) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGradual(EventGradual event) {
        boolean result = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventGradual() result = " + result + " ; write = " + isWrite);
        }
        if (result) {
            int value = event.getValue();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventGradual() value = " + value);
            }
            // gradualValue is also set from a color mode's level in onEventMode, so whichever of
            // the two replies comes last wins.
            ext.gradualValue = value;
        }
        if (isWrite) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventCheckCamera(EventCheckCamera event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(getTag(), "EventCheckCamera: install:" + event.getCameraExists());
        }
        // The result is reported with hasData whether or not this was a write, unlike the other
        // handlers.
        ext.cameraInstalled = event.getCameraExists();
        opResult.bleWrite(event.getProType(), event.hasData());
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventStartTime(EventStartTime event) {
        if(event.hasData()) {
            long time = System.currentTimeMillis();
            // Back-dates the device start by scaling getTime() by 1000 into milliseconds, e.g. now
            // = 1,000,000 and a time of 30 gives 970,000; isRecentlyStarted compares against this
            // value.
            ext.startTimeMillis = time - event.getTime() * 1000;
            // Uses the same threshold of 20 as ExtV1.isRecentlyStarted; below it, the controller
            // with code 50 is removed.
            if(event.getTime() < 20) {
                getBle().removeController((byte) 50);
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiSoftVersion(EventWifiSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getWifiSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventWifiSoftVersion() softVersion = " + softVersion);
            }
            // Empty versions are ignored, so an earlier non-empty value is kept.
            if(!TextUtils.isEmpty(softVersion)) {
                ext.wifiSoftVersion = softVersion;
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiHardVersion(EventWifiHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventWifiHardVersion() hardVersion = " + hardVersion);
            }
            if(!TextUtils.isEmpty(hardVersion)) {
                // Computed before the assignment, so the sync runs only while either stored
                // version was empty before this reply; the soft version passed is whatever is
                // cached at that moment.
                boolean needUpdate = TextUtils.isEmpty(ext.wifiSoftVersion) || TextUtils.isEmpty(ext.wifiHardVersion);
                ext.wifiHardVersion = hardVersion;
                if(needUpdate) {
                    syncWifiVersion(ext.wifiSoftVersion, hardVersion);
                }
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiMac(EventWifiMac event) {
        if (event.hasData()) {
            String macString = event.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventWifiMac()");
            }
            if(!TextUtils.isEmpty(macString)) {
                // Same pattern as the hardware version: the MAC is pushed with updateWifiMac only
                // when none was stored before.
                boolean needUpdate = TextUtils.isEmpty(bleIotInfo.wifiMac);
                bleIotInfo.wifiMac = macString;
                if(needUpdate) {
                    updateWifiMac(macString);
                }
            }
        }
        getBle().sendEvent(event);
    }


    @Override
    protected String getTag() {
        return "BleOpV1";
    }
}
