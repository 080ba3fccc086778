/*
 * Drives BLE reads and writes for a bulb-string light and handles the device's replies.
 * onReadDeviceInfo and prepareInfo queue controllers on the shared Ble instance. Main-thread
 * subscribers take each reply, cache its values in ext or bleIotInfo, report write outcomes
 * through opResult, and pass most events on with sendEvent. A mode reply can start a chain: colour
 * mode queues one BulbStringColorController per group of four bulbs, and onEventBulbStringColor
 * fills rgbSet until the last group arrives, then calls onInfoReady. DIY and scene sends store
 * diyCode and scenesCode and start a ModeController; the mode reply that follows uses those codes
 * to post the apply result, then resets both codes to -1.
 */
package com.lanronia.barelightv1.adjust.v1;

import android.text.TextUtils;

import com.lanronia.barelightv1.ble.Ble;
import com.lanronia.barelightv1.ble.BulbGroupColor;
import com.lanronia.barelightv1.ble.BulbStringColorController;
import com.lanronia.barelightv1.ble.EventBulbStringColor;
import com.lanronia.barelightv1.ble.EventGradualChange;
import com.lanronia.barelightv1.ble.EventOtaPrepare;
import com.lanronia.barelightv1.ble.Gradual4BleWifiController;
import com.lanronia.barelightv1.ble.Mode;
import com.lanronia.barelightv1.ble.ModeController;
import com.lanronia.barelightv1.ble.SubModeColor;
import com.lanronia.barelightv1.ble.SubModeNewDiy;
import com.lanronia.barelightv1.ble.SubModeScenes;
import com.lanronia.barelightv1.pact.Support;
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
import com.lanronia.base2light.ble.controller.EventDiyTemplate4NewScenes;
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
import com.lanronia.base2light.ble.ota.v2.OtaFlagV2;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.ble.AbsBleOp;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV2 extends AbsBleOp {
    /**
     * Colours gathered across bulb-group replies, four slots per group. The array is created anew
     * whenever group 1 arrives and is handed to a SubModeColor once the last group is copied in.
     */
    private int[] rgbSet;
    /**
     * DIY id waiting for its mode reply, or -1 when none is pending. It is set when a multi-packet
     * DIY send succeeds, read by onEventMode to post EventDiyApplyResult, and reset to -1 at the
     * end of every onEventMode call.
     */
    private int diyCode = -1;
    /**
     * Scene id that a DIY template was sent under, or -1. Together with diyCode it lets
     * onEventMode tell that a reported scene mode is really that DIY.
     */
    private int scenesCode = -1;
    /**
     * Values cached from device replies: brightness, gradual value, the four timer slots, and the
     * wake-up and sleep settings.
     */
    private ExtV1 ext = new ExtV1();

    protected BleOpV2() {
        super(null);
    }

    @Override
    protected String getTag() {
        return "BleOpV2";
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected void onReadDeviceInfo() {
        // The time is read once, and its fields go to SyncTimeController together, so hour,
        // minute, second and weekday all come from one instant.
        SyncTimeInfo time = SyncTimeInfo.now();
        // 255 equals the 0xff index that onEventNewTimerV1 treats as a reply carrying all four
        // timers. ModeController is queued last, and its read reply in onEventMode leads to
        // onInfoReady, either at once or after the bulb colour reads.
        AbsSingleController[] controllers = {
                new SoftVersionController(),
                new HardVersionController(),
                new SyncTimeController(time.hour, time.minute, time.second, time.weekday),
                new NewTimerV1Controller(255),
                new WakeUpController(),
                new SleepController(),
                new Gradual4BleWifiController(),
                new BrightnessController(),
                new SwitchController(),
                new ModeController()
        };
        getBle().startControllers(controllers);
    }

    @Override
    protected void prepareInfo() {
        // Wi-Fi module version and MAC reads are appended to the controllers already queued, not
        // started as a new set.
        AbsSingleController[] controllers = {
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController(),
        };
        getBle().addControllers(controllers);

    }

    /**
     * Caches the brightness only when the reply succeeded. opResult hears about it only for
     * writes, so read replies never report a write outcome; the event is forwarded in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventBrightness() write = " + write + " ; result = " + result);
        }
        if (result) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventBrightness() brightness = " + brightness);
            }
            ext.brightness = brightness;
        }
        if (write) {
            opResult.bleWrite(event.getCommandType(), result);
        }
        getBle().sendEvent(event);
    }

    /**
     * Rebuilds the full colour list from per-group replies. Each reply carries group color.index
     * (1-based) and up to four colours. The number of groups comes from the bulb limit for this
     * device, so reads issued by sendBulbStringControllers and replies handled here use the same
     * count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColor(EventBulbStringColor event) {
        boolean result = event.isResult();
        if (result) {
            BulbGroupColor color = event.color;
            int group = color.index;
            int number = Support.getDefaultLimit(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
            // Ceiling of number / 4. For example, number 10 gives 10 / 4 = 2 with remainder 2, so
            // maxGroup = 3 and rgbSet gets 12 slots; number 8 gives exactly 2 groups.
            int maxGroup = number / 4 + (number % 4 == 0 ? 0 : 1);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventBulbStringColor() bulbStringMaxNum = " + number + " ; maxGroup = " + maxGroup + " ； group = " + group);
            }
            if (1 == group) {
                // Group 1 must be handled before any other group in a round, because that is where
                // rgbSet is created. Reallocating here also drops the colours from an earlier
                // round.
                rgbSet = new int[maxGroup * 4];
            }
            int[] colors = color.colors;
            // Group g writes at slot (g - 1) * 4; for example, group 3 starts at slot 8. Math.max
            // maps group 0 to slot 0, and offset plus colors.length must stay within rgbSet.
            int offset = Math.max(group - 1, 0) * 4;
            System.arraycopy(colors, 0, rgbSet, offset, colors.length);
            // Only the last group ends the round. It replaces bleIotInfo.mode with a colour mode
            // holding the whole array and then calls onInfoReady; earlier groups only fill rgbSet.
            if (group == maxGroup) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BleOpV2", "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(rgbSet));
                }
                SubModeColor subModeColor = new SubModeColor();
                subModeColor.colorSet = rgbSet;
                Mode mode = new Mode();
                mode.subMode = subModeColor;
                bleIotInfo.mode = mode;
                onInfoReady();
            }
        }
        getBle().sendEvent(event);
    }

    /**
     * On success, forwards the multi-packet event, records both ids, and writes a scene mode for
     * scenesId. onEventMode will then see that scene and turn it into SubModeNewDiy(diyId). On
     * failure, clears both pending ids, posts a failed apply for diyId, and drops the queued
     * controllers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate4NewScenes(EventDiyTemplate4NewScenes event) {
        boolean result = event.isResult();
        int scenesId = event.sceneId;
        int diyId = event.templateIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventDiyTemplate4NewScenes() result = " + result + " ; scenesCode = " + scenesId + " ; diyCode = " + diyId);
        }
        if (result) {
            getBle().sendMultipleEvent(event);
            this.diyCode = diyId;
            this.scenesCode = scenesId;
            Mode mode = new Mode();
            SubModeScenes scenes = new SubModeScenes();
            scenes.setScene(scenesId);
            mode.subMode = scenes;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            this.diyCode = -1;
            this.scenesCode = -1;
            EventDiyApplyResult.postResult(false, diyId);
            getBle().clearControllers();
        }
    }

    /**
     * Same pattern as onEventBrightness: caches the gradual value on success, reports only writes
     * to opResult, and always forwards the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGradual(EventGradualChange event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventGradual() result = " + result + " ; write = " + write);
        }
        if (result) {
            int value = event.getValue();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventGradual() value = " + value);
            }
            ext.gradualValue = value;
        }
        if (write) {
            opResult.bleWrite(event.getCommandType(), result);
        }
        getBle().sendEvent(event);
    }

    /**
     * Stores the hardware version in bleIotInfo only on success. The event is forwarded either
     * way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        boolean result = event.isResult();
        if (result) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventHardVersion() hardVersion = " + hardVersion);
            }
            bleIotInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    /**
     * On success, stores the reported mode and sets audio recording. For writes, it also settles
     * any pending DIY apply and records a use-count analytic, then either reports the write or
     * first queues bulb colour reads. For reads, it either queues colour reads or calls
     * onInfoReady. diyCode and scenesCode are cleared at the end whatever the outcome.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventMode() write = " + write + " ; result = " + result);
        }
        // switching into the color mode requires reading the bulb colors back
        boolean needReadBulbColor = false;
        if (result) {
            if (write) {
                int subModeType = event.getMode().subMode.subModeCommandType();
                // Type 11 is the sub-mode type that leads to colour reads, both here and in the
                // read branch below.
                needReadBulbColor = subModeType == 11;
                if (needReadBulbColor) {
                    AbsMode oldMode = bleIotInfo.mode;
                    // This check must run before the mode is overwritten on the next lines. If the
                    // device was already in type 11, no reread happens: old type 11 to new type 11
                    // gives false, while old type 10 to new type 11 gives true.
                    if (oldMode != null && oldMode.subMode != null && oldMode.subMode.subModeCommandType() == subModeType) {
                        needReadBulbColor = false;
                    }
                }
            } else {
                // For reads, the need for colour reads is decided in the read branch further down
                // instead.
                needReadBulbColor = false;
            }
            bleIotInfo.mode = event.getMode();
            // Audio recording stays allowed only for sub-mode types 12 and 19. Any other type
            // makes applyAudioRecord post a close request.
            applyAudioRecord(bleIotInfo.mode.subMode.subModeCommandType() == 12
                                     || bleIotInfo.mode.subMode.subModeCommandType() == 19);
        }
        if (write) {
            if (result) {
                // A pending DIY confirmed by a type-10 sub-mode posts success.
                if (diyCode != -1 && bleIotInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, diyCode);
                }
                // A scene-based DIY comes back from the device as a scene. When that scene equals
                // scenesCode, success is posted and bleIotInfo keeps SubModeNewDiy(diyCode) in
                // place of the scene.
                if (diyCode != -1 && scenesCode != -1) {
                    ISubMode subMode = bleIotInfo.mode.subMode;
                    if (subMode instanceof SubModeScenes && ((SubModeScenes) subMode).getScene() == scenesCode) {
                        EventDiyApplyResult.postResult(true, diyCode);
                        bleIotInfo.mode.subMode = new SubModeNewDiy(diyCode);
                    }
                }
                // The analytics name is the scene's analytic name when the sub-mode is a scene and
                // the lookup is not empty; otherwise it is the sub-mode's own name. After the swap
                // above, the sub-mode is SubModeNewDiy, so the DIY name is used.
                String scenesName = "";
                ISubMode subMode = bleIotInfo.mode.subMode;
                if (subMode instanceof SubModeScenes) {
                    scenesName = ScenesM.INSTANCE.getAnalyticName(bleIotInfo.sku, ((SubModeScenes) subMode).getScene());
                }
                String name = ParamFixedValue.modeClickParam(TextUtils.isEmpty(scenesName) ? subMode.getAnalyticModeName() : scenesName);
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleIotInfo.sku, name);
            }
            if (result) {
                // When colours must be read, opResult.bleWrite is not called here; only the bulb
                // colour reads are queued.
                if (needReadBulbColor) {
                    sendBulbStringControllers();
                } else {
                    opResult.bleWrite(event.getCommandType(), true);
                }
            } else {
                // A failed mode write also fails the pending DIY apply, if one exists.
                if (diyCode != -1) {
                    EventDiyApplyResult.postResult(false, diyCode);
                }
                opResult.bleWrite(event.getCommandType(), false);
            }
        } else {
            if (result) {
                ISubMode subMode = bleIotInfo.mode.subMode;
                // A type-11 read copies the colour mode's modeValue into ext.gradualValue and
                // queues the colour reads, leaving onInfoReady to the last group in
                // onEventBulbStringColor. Any other type is ready at once.
                if (subMode.subModeCommandType() == 11) {
                    if (subMode instanceof SubModeColor) {
                        ext.gradualValue = ((SubModeColor) subMode).modeValue;
                    }
                    sendBulbStringControllers();
                } else {
                    onInfoReady();
                }
            }
        }
        getBle().sendEvent(event);
        // Clearing the codes after every mode event means a DIY apply result is posted for at most
        // one mode reply.
        diyCode = -1;
        scenesCode = -1;
    }

    /**
     * Like onEventDiyTemplate4NewScenes, but with no scene. The pending diyCode is confirmed in
     * onEventMode only if the reported sub-mode has type 10.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultiNewDiyGraffiti(EventMultiNewDiyGraffiti event) {
        int diyId = event.getGraffitiId();
        boolean result = event.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventMultiNewDiyGraffiti() diyCode = " + diyId + " ; result = " + result);
        }
        if (result) {
            getBle().sendMultipleEvent(event);
            this.diyCode = diyId;
            Mode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyId);
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            this.diyCode = -1;
            EventDiyApplyResult.postResult(false, diyId);
            getBle().clearControllers();
        }
    }

    /**
     * Same as onEventMultiNewDiyGraffiti, except that a failure also reports a failed write to
     * opResult, using the event's getProType as the command type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int diyId = event.getDiyIndex();
        boolean result = event.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventMultipleDiy diyCode = " + diyId + " result = " + result);
        }
        if (result) {
            getBle().sendMultipleEvent(event);
            this.diyCode = diyId;
            Mode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyId);
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            this.diyCode = -1;
            EventDiyApplyResult.postResult(false, diyId);
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    /**
     * Scene sends track no DIY id. Success writes a scene mode for sceneIndex; failure drops the
     * queued controllers and reports a failed write.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes event) {
        boolean result = event.isResult();
        int sceneIndex = event.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + sceneIndex);
        }
        if (result) {
            getBle().sendMultipleEvent(event);
            Mode mode = new Mode();
            SubModeScenes scenes = new SubModeScenes();
            scenes.setScene(sceneIndex);
            mode.subMode = scenes;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            getBle().clearControllers();
            opResult.bleWrite(event.getCommandType(), false);
        }
    }

    /**
     * Updates the cached timer slots from the reply and posts all four slots as one success
     * result, even when only one changed. Failures post a timer failure only for writes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventNewTimerV1()  write = " + write + " ; result = " + result);
        }
        Timer timer;
        if (result) {
            int group = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventNewTimerV1() group = " + group);
            }
            List<Timer> timers = event.getTimers();
            // Index 0xff with at least four timers fills all four slots in order, which is the
            // reply to the 255 request in onReadDeviceInfo.
            if (group == 0xff && timers.size() >= 4) {
                ext.groupTimer0 = timers.get(0);
                ext.groupTimer1 = timers.get(1);
                ext.groupTimer2 = timers.get(2);
                ext.groupTimer3 = timers.get(3);
            } else if (timers.size() > 0) {
                timer = timers.get(0);
                // Otherwise only the first timer is used, stored in slot 0 to 3 by index. For
                // example, index 2 replaces groupTimer2, while an index such as 5 changes no slot
                // but still posts the current four.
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
            TimerResultEvent.postSuccess(write,
                    NewTimerV1.fromTimer(ext.groupTimer0),
                    NewTimerV1.fromTimer(ext.groupTimer1),
                    NewTimerV1.fromTimer(ext.groupTimer2),
                    NewTimerV1.fromTimer(ext.groupTimer3));
        } else {
            if (write) {
                TimerResultEvent.postFailure(true);
            }
        }
        if (write) {
            opResult.bleWrite(event.getCommandType(), result);
        }
        getBle().sendEvent(event);
    }

    /**
     * The event is forwarded before OtaFlagV2 is told the result, and that dispatch happens for
     * both success and failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventOtaPrepare(EventOtaPrepare event) {
        boolean result = event.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventOtaPrepare() result = " + result);
        }
        getBle().sendEvent(event);
        OtaFlagV2.INSTANCE.dispatchOtaPrepare(result);
    }

    /**
     * On success, the reply's fields are copied into a new SleepInfo as assigned below, and
     * check() runs on it before it is cached and posted. opResult hears only about writes, and the
     * event is always forwarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventSleep()  write = " + write + " ; result = " + result);
        }
        if (result) {
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = event.getStartHour();
            sleepInfo.startBri = event.getStartMinute();
            sleepInfo.closeTime = event.getEndHour();
            sleepInfo.curTime = event.getEndMinute();
            sleepInfo.check();
            ext.sleepInfo = sleepInfo;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventSleep() ext.sleepInfo = " + ext.sleepInfo);
            }
            SleepSucEvent.post(write, sleepInfo);
        }
        if (write) {
            opResult.bleWrite(event.getCommandType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        boolean result = event.isResult();
        if (result) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV2", "onEventSoftVersion() softVersion = " + softVersion);
            }
            bleIotInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    /**
     * Nothing is cached from a time sync; the reply is only forwarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventSyncTime()");
        }
        getBle().sendEvent(event);
    }

    /**
     * Same flow as onEventSleep: the reply's fields go into a new WakeUpInfo as assigned below,
     * check() runs, and the result is cached and posted with the write flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean result = event.isResult();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV2", "onEventWakeUp()  write = " + write + " ; result = " + result);
        }
        if (result) {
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
                LogInfra.Log.i("BleOpV2", "onEventWakeUp() ext.wakeUpInfo = " + ext.wakeUpInfo);
            }
            WakeupSucEvent.post(write, wakeUpInfo);
        }
        if (write) {
            opResult.bleWrite(event.getCommandType(), result);
        }
        getBle().sendEvent(event);
    }


    /**
     * The flag is inverted for the event: able = true posts false, so recording is not closed.
     */
    private void applyAudioRecord(boolean able) {
        CloseAudioRecordEvent.post(!able);
    }


    /**
     * Uses the same ceiling as onEventBulbStringColor and queues one controller per group,
     * numbered from 1. For example, a limit of 10 gives controllers for groups 1, 2 and 3, and the
     * reply for group 3 is the one that completes rgbSet.
     */
    private void sendBulbStringControllers() {
        int number = Support.getDefaultLimit(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
        int maxGroup = number / 4 + (number % 4 == 0 ? 0 : 1);
        AbsSingleController[] controllers = new AbsSingleController[maxGroup];
        for (int i = 0; i < controllers.length; i++) {
            BulbStringColorController controller = new BulbStringColorController(i + 1);
            controllers[i] = controller;
        }
        getBle().addControllers(controllers);
    }
}
