/*
 * Handles BLE traffic for a light device on the V1 protocol. It queues read controllers for
 * versions, time, timers, wake-up, sleep, brightness, switch and mode, then handles each reply on
 * the main thread through EventBus subscribers. Replies update shared state in bleIotInfo (mode,
 * versions, Wi-Fi MAC) and in the ExtV1 object (brightness, gradual value, timers, sleep and
 * wake-up info, Wi-Fi name and address), report write outcomes to opResult, and are mostly
 * forwarded with getBle().sendEvent. A mode read that lands on a color sub mode with a zero effect
 * id starts a second round of per-bulb color reads, and onInfoReady then waits for the last color
 * group. DIY and scene selections arrive as multi-packet events; on success they start a mode
 * write, and onEventMode reports the DIY result from that write's reply.
 */
package com.lanronia.straightfloorlamp.adjust.v1;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.lanronia.straightfloorlamp.ble.Ble;
import com.lanronia.straightfloorlamp.ble.BulbGroupColor;
import com.lanronia.straightfloorlamp.ble.BulbGroupColorV2;
import com.lanronia.straightfloorlamp.ble.BulbStringColorController;
import com.lanronia.straightfloorlamp.ble.BulbStringColorControllerV2;
import com.lanronia.straightfloorlamp.ble.EventBulbStringColor;
import com.lanronia.straightfloorlamp.ble.EventBulbStringColorV2;
import com.lanronia.straightfloorlamp.ble.EventGradual;
import com.lanronia.straightfloorlamp.ble.Mode;
import com.lanronia.straightfloorlamp.ble.Mode4ColorStrip;
import com.lanronia.straightfloorlamp.ble.ModeController;
import com.lanronia.straightfloorlamp.ble.SubModeColor;
import com.lanronia.straightfloorlamp.ble.SubModeColorV2;
import com.lanronia.straightfloorlamp.ble.SubModeNewDiy;
import com.lanronia.straightfloorlamp.ble.SubModeScenes;
import com.lanronia.straightfloorlamp.pact.Support;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subscriber methods run on the main thread in posting order, so the fields below are read and
 * written from one thread.
 */
public class BleOpV1 extends AbsBleOp {
    /**
     * Passed in by the constructor. Handlers write brightness, the gradual value, timers, sleep,
     * wake-up and Wi-Fi name and address into this object, so any holder of the same ExtV1 sees
     * the updates.
     */
    private ExtV1 ext;
    /**
     * Accumulators for a multi-packet per-bulb read. A group-1 reply allocates them fresh, later
     * groups fill their slices, and the last group wraps them into a new sub mode. The arrays are
     * handed over by reference, so the next read must allocate new ones rather than overwrite the
     * sub mode already stored in bleIotInfo.mode.
     */
    private int[] rgbValues;
    private int[] brightnessValues;
    /**
     * DIY code whose mode write is in flight, or -1 for none. The two DIY handlers set it on
     * success, and every onEventMode clears it at the end, so only the next mode reply can report
     * that DIY's result.
     */
    private int pendingDiyCode = -1;
    /**
     * Eight per-bulb colors for Mode4ColorStrip. They are filled from the selected segments while
     * the strip is disabled and assigned to the sub mode once it is enabled.
     */
    private int[] bulbColors = new int[8];

    public BleOpV1(BleIotInfo bleIotInfo, ExtV1 ext) {
        super(bleIotInfo);
        this.ext = ext;
    }

    /**
     * onEventMode calls this only when bleIotInfo.mode is a Mode4ColorStrip, and the cast below
     * relies on that. When enabled, the sub mode's colors field becomes bulbColors itself (the
     * same array) and the write is reported as successful. When disabled, each selected segment
     * index i copies the sub mode's single color into bulbColors[i]. For example, segments {true,
     * false, true} with color C set slots 0 and 2 and leave the others.
     */
    private void applyBulbColors(byte type) {
        AbsMode absMode = bleIotInfo.mode;
        ISubMode subMode = absMode.subMode;
        Mode4ColorStrip mode4ColorStrip = (Mode4ColorStrip) bleIotInfo.mode;
        if (mode4ColorStrip.enabled) {
            if (subMode instanceof SubModeColor){
                ((SubModeColor) subMode).colors = bulbColors;
            }
            if (subMode instanceof SubModeColorV2){
                ((SubModeColorV2) subMode).colors = bulbColors;
            }
            opResult.bleWrite(type, true);
        } else {
            if (subMode instanceof SubModeColor){
                SubModeColor color = (SubModeColor) subMode;
                for (int i = 0; i < color.segments.length; i++) {
                    if (color.segments[i]){
                        bulbColors[i] = color.color;
                    }
                }
            }
            if (subMode instanceof SubModeColorV2){
                SubModeColorV2 color = (SubModeColorV2) subMode;
                for (int i = 0; i < color.segments.length; i++) {
                    if (color.segments[i]){
                        bulbColors[i] = color.color;
                    }
                }
            }
        }
    }

    /**
     * The flag is inverted for CloseAudioRecordEvent: enable=true posts false, and enable=false
     * posts true.
     */
    private void sendAudioRecordState(boolean enable) {
        CloseAudioRecordEvent.post(!enable);
    }

    /**
     * True when the target mode is a color sub mode (0x14/0x15) and the origin mode is not.
     */
    private boolean isEnteringColorMode(@Nullable AbsMode originMode, @NonNull AbsMode targetMode) {
        // targetMode.subMode is dereferenced with no null check, so callers must pass a mode that
        // has a sub mode.
        boolean isTargetMode = targetMode.subMode.subModeCommandType() == 0x14
                || targetMode.subMode.subModeCommandType() == 0x15;
        // For example, origin 0x14 to target 0x15 gives false, and origin 0x0A to target 0x14
        // gives true. A null origin, or an origin with no sub mode, falls through and returns only
        // whether the target is a color type.
        if (isTargetMode && originMode != null && originMode.subMode != null) {
            boolean isOriginMode = originMode.subMode.subModeCommandType() == 0x14
                    || originMode.subMode.subModeCommandType() == 0x15;
            return !isOriginMode;
        }
        return isTargetMode;
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected void onReadDeviceInfo() {
        // The time is taken once here, so the hour, minute, second and weekday handed to
        // SyncTimeController come from the same reading.
        SyncTimeInfo info = SyncTimeInfo.now();
        // The versions are queued before ModeController because readPartColor picks its reply
        // format from bleIotInfo.versionSoft and hardVersion. The 255 asks for all timers, which
        // onEventNewTimerV1 unpacks as four timers.
        AbsSingleController[] controllers = {
                new SoftVersionController(),
                new HardVersionController(),
                new SyncTimeController(info.hour, info.minute, info.second, info.weekday),
                new NewTimerV1Controller(255),
                new WakeUpController(),
                new SleepController(),
                new BrightnessController(),
                new SwitchController(),
                new ModeController(),
        };
        // Each reply comes back as an event for the matching handler below. The ModeController
        // reply takes onEventMode's read branch, which either calls onInfoReady or starts the
        // per-bulb color read.
        getBle().startControllers(controllers);
    }

    @Override
    protected void prepareInfo() {
        // Wi-Fi module details. Replies land in onEventWifiSoftVersion, onEventWifiHardVersion and
        // onEventWifiMac, in the order queued here.
        AbsSingleController[] controllers = {
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController(),
        };
        getBle().addControllers(controllers);
    }

    @Override
    protected String getTag() {
        return "BleOpV1";
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        // hasData marks a usable reply, and isWrite separates a write acknowledgment from a read.
        // The brightness is stored only when data is present. A write reports its success or
        // failure to opResult, keyed by the protocol type. The event is forwarded in every case.
        boolean result = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventBrightness() " + "write = " + isWrite + " ; result = " + result);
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
    public void onEventBulbStringColor(EventBulbStringColor event) {
        final boolean result = event.hasData();
        if (result) {
            BulbGroupColor bulbGroupColor = event.colorGroup;
            final int group = bulbGroupColor.index;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventBulbStringColor() bulbStringMaxNum = 8 ; maxGroup = 2 \uff1b group = " + group);
            }
            // A group-1 reply starts a fresh 8-slot buffer, so group 1 must arrive before group 2,
            // because rgbValues is allocated only here.
            if (group == 1) {
                rgbValues = new int[8];
            }

            int[] rgbs = bulbGroupColor.colors;
            // Each group carries four colors at offset (group-1)*4: group 1 fills slots 0-3 and
            // group 2 fills slots 4-7. Math.max maps an index of 0 to offset 0.
            int position = (Math.max(group - 1, 0)) * 4;
            System.arraycopy(rgbs, 0, rgbValues, position, rgbs.length);

            // Group 2 is the last of the two requested by writeStringColorControllers. The full
            // buffer becomes a SubModeColor inside a new Mode that replaces bleIotInfo.mode, and
            // onInfoReady finishes the read that onEventMode deferred.
            if (group == 2) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(getTag(), "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(rgbValues));
                }
                SubModeColor subModeColor = new SubModeColor();
                subModeColor.colors = rgbValues;

                Mode mode = new Mode();
                mode.subMode = subModeColor;
                this.bleIotInfo.mode = mode;
                onInfoReady();
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColorV2(EventBulbStringColorV2 event) {
        final boolean result = event.hasData();
        if (result) {
            BulbGroupColorV2 bulbGroupColor = event.colorGroup;
            final int group = bulbGroupColor.index;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventBulbStringColor() bulbStringMaxNum = 8 ; maxGroup = 3 \uff1b group = " + group);
            }
            // Nine slots each for colors and per-bulb brightness.
            if (group == 1) {
                rgbValues = new int[9];
                brightnessValues = new int[9];
            }

            int[] rgbs = bulbGroupColor.colors;
            int[] brightness = bulbGroupColor.brightness;
            // Group g writes three entries at (g-1)*3 in both arrays. For example, group 3 fills
            // slots 6-8.
            int position = (Math.max(group - 1, 0)) * 3;
            System.arraycopy(rgbs, 0, rgbValues, position, rgbs.length);
            System.arraycopy(brightness, 0, brightnessValues, position, brightness.length);

            // Completion is tied to group 3 only. The new sub mode carries both arrays and
            // replaces bleIotInfo.mode before onInfoReady.
            if (group == 3) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(getTag(), "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(rgbValues));
                }
                SubModeColorV2 subModeColor = new SubModeColorV2();
                subModeColor.colors = rgbValues;
                subModeColor.brightnesses = brightnessValues;

                Mode mode = new Mode();
                mode.subMode = subModeColor;
                this.bleIotInfo.mode = mode;
                onInfoReady();
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGradual(EventGradual event) {
        boolean result = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventGradual() " + "result = " + result + " ; write = " + isWrite);
        }
        if (result) {
            int gradual = event.getValue();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventGradual() value = " + gradual);
            }
            // The gradual value is kept in ext.mode, the same field that a color mode read fills
            // from the sub mode's brightness.
            ext.mode = gradual;
        }
        if (isWrite) {
            opResult.bleWrite(event.getProType(), result);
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
            // Stored for readPartColor, which passes versionSoft and versionHard to
            // Support.isVersionSupported.
            bleIotInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        boolean success = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventMode() " + "write = " + isWrite + " ; result = " + success);
        }
        // Set only for a successful write that switches from a non-color sub mode to a color sub
        // mode.
        boolean needReadPart = false;
        if (success) {
            if (isWrite) {
                // This must run before bleIotInfo.mode is overwritten below, because it compares
                // the old mode with the new one.
                needReadPart = isEnteringColorMode(bleIotInfo.mode, event.getMode());
                // A written mode of type 0x0F enables audio recording through
                // sendAudioRecordState, and any other written mode disables it.
                boolean isStartMusic = event.getMode().subMode.subModeCommandType() == 0x0F;
                sendAudioRecordState(isStartMusic);
            }
            bleIotInfo.mode = event.getMode();
        }
        if (isWrite) {
            if (success) {
                // Only a 0x0A mode acknowledgment confirms a pending DIY. Any other mode reply
                // leaves that DIY unreported, and the code is cleared at the end either way.
                if (pendingDiyCode != -1 && bleIotInfo.mode.subMode.subModeCommandType() == 0x0A) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                }
                ISubMode subMode = bleIotInfo.mode.subMode;
                String modeName;
                // A scene uses its ScenesM analytic name for this SKU. When that name is empty, or
                // for other sub modes, the sub mode's own analytic name goes into the use_count
                // record.
                if (subMode instanceof SubModeScenes) {
                    modeName = ScenesM.instance.getAnalyticName(bleIotInfo.sku, ((SubModeScenes) subMode).sceneCode);
                } else {
                    modeName = "";
                }
                String param = ParamFixedValue.modeClickParam(TextUtils.isEmpty(modeName) ? subMode.getAnalyticModeName() : modeName);
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleIotInfo.sku, param);

                // Entering a color mode queues a mode read. Its reply takes the read branch below
                // and may pull the per-bulb colors. Other writes are completed here.
                if (needReadPart) {
                    writeModeController();
                } else {
                    // A strip mode stores or applies its per-bulb colors through applyBulbColors.
                    // Other modes just report the write as successful.
                    if (bleIotInfo.mode instanceof Mode4ColorStrip) {
                        applyBulbColors(event.getProType());
                    } else {
                        opResult.bleWrite(event.getProType(), true);
                    }
                }
            } else {
                // A failed write fails any pending DIY before reporting the write failure.
                if (pendingDiyCode != -1){
                    EventDiyApplyResult.postResult(false, pendingDiyCode);
                }
                opResult.bleWrite(event.getProType(), false);
            }
        } else if (success) { // read mode
            ISubMode subMode = bleIotInfo.mode.subMode;
            // For color sub mode 0x14, ext.mode takes the sub mode's brightness and ext.speed
            // takes its effect id. When the sub mode is not a SubModeColor, ext.speed keeps its
            // earlier value for the test below.
            if (subMode.subModeCommandType() == 0x14) {
                if (subMode instanceof SubModeColor){
                    ext.mode = ((SubModeColor) subMode).brightness;
                    ext.speed = ((SubModeColor) subMode).effectId;
                    if (LogInfra.openLog()) {
                        LogInfra.Log.d(getTag(), "gradual = " + ext.mode + ", kelvin = " + ((SubModeColor) subMode).effectId);
                    }
                }
                // A zero effect id means per-bulb colors must be fetched. readPartColor queues the
                // group reads, and onInfoReady is left to the handler of the last group. Any other
                // id finishes the read now.
                if (ext.speed == 0) {
                    readPartColor();
                } else {
                    onInfoReady();
                }
            } else if (subMode.subModeCommandType() == 0x15) {
                // Sub mode 0x15 follows the same rule with SubModeColorV2.
                if (subMode instanceof SubModeColorV2){
                    ext.mode = ((SubModeColorV2) subMode).brightness;
                    ext.speed = ((SubModeColorV2) subMode).effectId;
                }
                if (ext.speed == 0) {
                    readPartColor();
                } else {
                    onInfoReady();
                }
            } else {
                onInfoReady();
            }
        }

        getBle().sendEvent(event);
        // Cleared after every mode event, read or write, so a DIY code does not carry over to a
        // later mode reply.
        pendingDiyCode = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultiNewDiyGraffiti(EventMultiNewDiyGraffiti event) {
        int diyCode = event.getGraffitiId();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventMultiNewDiyGraffiti() " + "diyCode = " + diyCode + " ; result = " + result);
        }
        // On success the multi-packet event is forwarded and its code remembered. A mode write to
        // SubModeNewDiy then starts, and onEventMode posts the DIY result from that write's reply.
        // On failure the DIY is reported as failed at once and the controller queue is cleared.
        if (result) {
            getBle().sendMultipleEvent(event);
            pendingDiyCode = diyCode;

            Mode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyCode);
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int diyCode = event.getDiyIndex();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventMultipleDiy " + "diyCode = " + diyCode + " result = " + result);
        }
        // Same flow as the graffiti handler, keyed by the DIY index. Its failure path also reports
        // the write failure to opResult.
        if (result) {
            getBle().sendMultipleEvent(event);
            pendingDiyCode = diyCode;

            Mode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyCode);
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes event) {
        final boolean result = event.hasData();
        int scenesCode = event.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        }
        // pendingDiyCode is not set here, so the scene's mode write is reported by onEventMode
        // through opResult and the analytics record alone.
        if (result) {
            getBle().sendMultipleEvent(event);
            Mode mode = new Mode();
            SubModeScenes scenes = new SubModeScenes();
            scenes.sceneCode = scenesCode;
            mode.subMode = scenes;
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        boolean result = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventNewTimerV1() " + " write = " + isWrite + " ; result = " + result);
        }
        if (result) {
            int group = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventNewTimerV1() group = " + group);
            }
            List<Timer> timers = event.getTimers();
            // Index 255 is the read-all reply requested in onReadDeviceInfo; with at least four
            // timers, they fill the start, stop, pause and resume slots in that order. Otherwise
            // the first timer goes to the slot named by index 0-3; for example, index 2 replaces
            // pauseTimer. Other indexes change nothing.
            if (group == 255 && timers.size() >= 4) {
                ext.startTimer = timers.get(0);
                ext.stopTimer = timers.get(1);
                ext.pauseTimer = timers.get(2);
                ext.resumeTimer = timers.get(3);
            } else if (timers.size() > 0) {
                Timer timer = timers.get(0);
                if (group == 0) {
                    ext.startTimer = timer;
                } else if (group == 1) {
                    ext.stopTimer = timer;
                } else if (group == 2) {
                    ext.pauseTimer = timer;
                } else if (group == 3) {
                    ext.resumeTimer = timer;
                }
            }
            // All four current timers are posted even when only one changed, so listeners receive
            // the full set. A failed read posts nothing, and a failed write posts a failure.
            TimerResultEvent.postSuccess(isWrite,
                    NewTimerV1.fromTimer(ext.startTimer), NewTimerV1.fromTimer(ext.stopTimer),
                    NewTimerV1.fromTimer(ext.pauseTimer), NewTimerV1.fromTimer(ext.resumeTimer));
        } else {
            if (isWrite) {
                TimerResultEvent.postFailure(true);
            }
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
            LogInfra.Log.i(getTag(), "onEventSleep() " + " write = " + isWrite + " ; result = " + result);
        }
        if (result) {
            // The four reply values are copied into SleepInfo fields in the order shown. check()
            // runs before the object is stored in ext and posted.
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
            SleepSucEvent.post(isWrite, sleepInfo);
        }
        if (isWrite) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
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
    public void onEventSyncTime(EventSyncTime event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventSyncTime()");
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        final boolean result = event.hasData();
        final boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventWakeUp() " + " write = " + isWrite + " ; result = " + result);
        }
        if (result) {
            // The six reply values are copied in order into WakeUpInfo fields, and check() runs
            // before the object is stored and posted.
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
            WakeupSucEvent.post(isWrite, wakeUpInfo);
        }

        if (isWrite) {
            opResult.bleWrite(event.getProType(), result);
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
            // Empty versions are ignored, and the value is kept in ext.address. syncWifiVersion
            // runs only when the name or address was empty before this reply. For example, with
            // the name set and the address empty, the first reply syncs and a repeat only
            // overwrites the address. ext.name is filled by the soft-version reply, which
            // prepareInfo queues ahead of this one.
            if (!TextUtils.isEmpty(hardVersion)) {
                boolean needUpdate = TextUtils.isEmpty(ext.name) || TextUtils.isEmpty(ext.address);
                ext.address = hardVersion;
                if (needUpdate) {
                    syncWifiVersion(ext.name, ext.address);
                }
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiMac(EventWifiMac event) {
        if (event.hasData()) {
            String macAddress = event.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventWifiMac()");
            }
            if (!TextUtils.isEmpty(macAddress)) {
                // Only the first non-empty MAC is pushed with updateWifiMac. Later MACs are
                // stored but not sent again.
                boolean needUpdate = TextUtils.isEmpty(bleIotInfo.wifiMac);
                bleIotInfo.wifiMac = macAddress;
                if (needUpdate) {
                    updateWifiMac(bleIotInfo.wifiMac);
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
                LogInfra.Log.i(getTag(), "onEventWifiSoftVersion() softVersion = " + softVersion);
            }
            // Only non-empty names are stored. No sync happens here; onEventWifiHardVersion sends
            // the name along with the address.
            if (!TextUtils.isEmpty(softVersion)) {
                ext.name = softVersion;
            }
        }
        getBle().sendEvent(event);
    }

    private void writeStringColorControllers() {
        // Two groups of four colors each, requested with indexes 1 and 2 to match the offsets and
        // the completion check in onEventBulbStringColor.
        final int bulbStringMaxGroup = 2;
        AbsSingleController[] controllers = new AbsSingleController[bulbStringMaxGroup];
        for (int i = 0; i < bulbStringMaxGroup; i++) {
            controllers[i] = new BulbStringColorController(i + 1);
        }
        getBle().addControllers(controllers);
    }

    private void writeStringColorControllersV2() {
        final int bulbStringMaxNum12 = Support.getBulbStringMaxNum(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
        // three bulbs per group, rounded up
        final int bulbStringMaxGroup = bulbStringMaxNum12/3 + (bulbStringMaxNum12%3 == 0 ? 0 : 1);
        // For example, 9 bulbs give 3 groups with indexes 1-3, and 10 bulbs give 4 groups.
        // onEventBulbStringColorV2 completes the read on group 3.
        AbsSingleController[] controllers = new AbsSingleController[bulbStringMaxGroup];
        for (int i = 0; i < bulbStringMaxGroup; i++) {
            controllers[i] = new BulbStringColorControllerV2(i + 1);
        }
        getBle().addControllers(controllers);
    }

    private void writeModeController() {
        // The no-arg ModeController is the same form onReadDeviceInfo queues to read the mode, so
        // its reply takes onEventMode's read branch.
        ModeController controller = new ModeController();
        getBle().addControllers(controller);
    }

    protected void readPartColor() {
        // Depends on versionSoft and versionHard from the version handlers. When per-bulb
        // brightness is supported, the V2 reads of colors plus brightness are queued; otherwise
        // the two-group color reads are queued.
        final boolean supportSubModeColor4PartBrightness = Support.isVersionSupported(bleIotInfo.versionSoft, bleIotInfo.versionHard);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "readPartColor() " +
                    "supportSubModeColor4PartBrightness = " + supportSubModeColor4PartBrightness);
        }
        if (supportSubModeColor4PartBrightness) {
            writeStringColorControllersV2();
        } else {
            writeStringColorControllers();
        }
    }
}
