/*
 * Keeps a BLE light's state in step with the device by handling its EventBus replies on the main
 * thread. loadDeviceInfo queues read controllers. Most handlers then store what a reply carries in
 * bleInfo or the shared ExtV1 state, report write outcomes through opResult, and forward the event
 * with getBle().sendEvent. A mode reply for a part-color mode (types 11 or 21) calls
 * readPartColor, which queues one controller per bulb group. The group replies fill rgbValues, and
 * the last group becomes the new mode before notifyInfoOver. DIY and scene applies set diyCode,
 * start a ModeController, and are confirmed or failed when the matching mode reply arrives.
 */
package com.lanronia.barelightv1.adjust.v1;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.barelightv1.ble.Ble;
import com.lanronia.barelightv1.ble.BulbGroupColor;
import com.lanronia.barelightv1.ble.BulbGroupColorV2;
import com.lanronia.barelightv1.ble.BulbStringColorController;
import com.lanronia.barelightv1.ble.BulbStringColorControllerV2;
import com.lanronia.barelightv1.ble.EventBulbStringColor;
import com.lanronia.barelightv1.ble.EventBulbStringColorV2;
import com.lanronia.barelightv1.ble.EventGradualChange;
import com.lanronia.barelightv1.ble.EventLightNum;
import com.lanronia.barelightv1.ble.GradualController;
import com.lanronia.barelightv1.ble.LightNumController;
import com.lanronia.barelightv1.ble.Mode;
import com.lanronia.barelightv1.ble.Mode4ColorStrip;
import com.lanronia.barelightv1.ble.ModeController;
import com.lanronia.barelightv1.ble.SubModeColor;
import com.lanronia.barelightv1.ble.SubModeColorV2;
import com.lanronia.barelightv1.ble.SubModeNewDiy;
import com.lanronia.barelightv1.ble.SubModeScenes;
import com.lanronia.barelightv1.pact.Support;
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
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.ble.AbsBleOpV1;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every handler here is subscribed with ThreadMode.MAIN_ORDERED, so the handlers run on the main
 * thread one after another, and a reply is handled only after the one posted before it.
 */
public class BleOpV1 extends AbsBleOpV1 {

    /**
     * Device state kept outside bleInfo: brightness, gradual value, bulb count, four timers, and
     * sleep and wake-up info. The handlers fill it from replies, and the V1 part-color path reads
     * gradualValue back from it.
     */
    private ExtV1 extState;

    /**
     * The given ExtV1 is kept as extState and written by the handlers, so the caller and this
     * object work on the same instance.
     */
    BleOpV1(BleInfo bleInfo, ExtV1 info) {
        super(bleInfo);
        this.extState = info;
    }


    /**
     * Buffer for a part-color read. Group 1 allocates it, each later group copies its colors in at
     * its own offset, and the last group hands the whole array to the new mode. Both the V1 path
     * (4 bulbs per group) and the V2 path (3 per group) use it.
     */
    private int[] rgbValues;//颜色值
    /**
     * Per-bulb levels for the V2 part-color read, filled at the same offsets as rgbValues.
     */
    private int[] rgbValues2;
    /**
     * Pending DIY id, where -1 means none. It is set when a DIY, graffiti or DIY-template apply
     * succeeds. It is cleared at the end of every onEventMode, so it only affects the next mode
     * reply.
     */
    private int diyCode = -1;
    /**
     * Scene id written for a DIY template. onEventMode compares it with the scene in a written
     * mode reply to tell that the template took effect.
     */
    private int scenesCode = -1;
    /**
     * Last color for each strip segment, 15 slots. writeColorStripMode fills it for selected
     * segments and puts it back into the sub mode when a whole-strip color is written.
     */
    private int[] lightColors = new int[15];

    /**
     * Nothing is prepared before an operation in this class.
     */
    @Override
    protected void prepareOp() {
    }

    /**
     * A true recordState means recording may continue, so the posted event carries close = false;
     * false posts close = true.
     */
    private void syncAudioRecord(boolean recordState) {
        boolean close = !recordState;
        CloseAudioRecordEvent.post(close);
    }

    /**
     * True when the target mode is a part-color mode (11 or 21) and the source mode is not one.
     */
    private boolean isEnteringColorMode(@Nullable AbsMode source, @NonNull AbsMode target) {
        byte over = target.subMode.subModeCommandType();
        boolean targetIsColor = over == 11 || over == 21;
        // The method returns here when the target is not a color mode (false), or when there is no
        // old mode to compare (true). For example, source type 11 and target type 21 fall through
        // and give false, because both are color modes.
        if (!targetIsColor || source == null || source.subMode == null) {
            return targetIsColor;
        }
        byte subModeCommandType = source.subMode.subModeCommandType();
        return !(subModeCommandType == 11 || subModeCommandType == 21);
    }

    @Override
    public AbsBle getBle() {
        // All reads, writes and forwarded events in this class go through this one shared Ble
        // instance.
        return Ble.instance;
    }

    @Override
    protected String getLogTag() {
        // Used as the tag on every log line this class writes.
        return "BleOpV1";
    }

    @Override
    protected void loadDeviceInfo() {
        // Takes the current time once, so hour, minute, second and weekday sent by
        // SyncTimeController all come from the same moment.
        SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
        // Versions come before ModeController in this list because a mode read may call
        // readPartColor, which picks the group format from softVersion and hardVersion.
        AbsSingleController[] controllers = {
                new SoftVersionController(),
                new HardVersionController(),
                new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second, syncTimeInfo.weekday),
                new NewTimerV1Controller(255),
                new WakeUpController(),
                new SleepController(),
                new LightNumController(),
                new BrightnessController(),
                new SwitchController(),
                new ModeController(),
                new GradualController()};
        // All reads start together. The 255 given to NewTimerV1Controller is the same group value
        // that onEventNewTimerV1 handles as all four timers in one reply.
        getBle().startControllers(controllers);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBulbNumEvent(EventLightNum event) {
        // Only a reply with data updates the stored bulb count; the event is forwarded in every
        // case.
        if (event.hasData()) {
            extState.spareValue = event.getLightNum();
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        boolean response = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventBrightness() write = " + write + " ; result = " + response);
        }
        // hasData marks a reply that carried data, and only such a reply changes the stored
        // brightness.
        if (response) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventBrightness() brightness = " + brightness);
            }
            extState.brightness = brightness;
        }
        // A write is reported to opResult as successful only when its reply carried data; pure
        // reads report nothing.
        if (write) {
            opResult.bleWrite(event.getProType(), response);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColor(EventBulbStringColor event) {
        if (event.hasData()) {
            BulbGroupColor color = event.color;
            int group = color.index;
            // The default bulb limit for this product sets how many 4-bulb groups the device
            // sends. For example, a limit of 15 gives 15 / 4 = 3, plus 1 for the remainder, so
            // maxGroup is 4 and the buffer holds 16 colors.
            int bulbStringMaxNum = Support.getDefaultLimit(bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode);
            int maxGroup = bulbStringMaxNum / 4 + (bulbStringMaxNum % 4 == 0 ? 0 : 1);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventBulbStringColor() bulbStringMaxNum = " + bulbStringMaxNum + " ; maxGroup = " + maxGroup + " ； group = " + group);
            }
            // Group 1 starts a fresh buffer, so a read has to begin with group 1. Groups are
            // numbered from 1, as sendBulbStringColorControllers requests them.
            if (group == 1) {
                rgbValues = new int[4 * maxGroup];
            }
            int[] colors = color.colors;
            // Group g is copied to offset (g - 1) * 4, so group 2 fills slots 4 to 7. Math.max
            // keeps a group numbered 0 at offset 0.
            int start = Math.max(group - 1, 0) * 4;
            System.arraycopy(colors, 0, rgbValues, start, colors.length);
            // Before the last group the event is forwarded and the method returns, so no mode is
            // built from a partly filled buffer.
            if (group != maxGroup) {
                getBle().sendEvent(event);
                return;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(rgbValues));
            }
            // The complete color set becomes the current mode, with the stored gradual value as
            // modeValue. notifyInfoOver runs here rather than in onEventMode, which skips it when
            // a color mode is read.
            SubModeColor subMode = new SubModeColor();
            subMode.modeValue = extState.gradualValue;
            subMode.colorSet = rgbValues;
            AbsMode absMode = new Mode();
            absMode.subMode = subMode;
            bleInfo.mode = absMode;

            notifyInfoOver();
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColorV2(EventBulbStringColorV2 event) {
        if (event.hasData()) {
            BulbGroupColorV2 color = event.color;
            int group = color.index;
            int bulbStringMaxNum = Support.getDefaultLimit(bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode);
            // V2 groups hold 3 bulbs each. A limit of 15 gives maxGroup 5 and two 15-slot buffers,
            // and group 3 is copied to offset 6.
            int maxGroup = bulbStringMaxNum / 3 + (bulbStringMaxNum % 3 == 0 ? 0 : 1);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventBulbStringColor() bulbStringMaxNum = " + bulbStringMaxNum + " ; maxGroup = " + maxGroup + " ； group = " + group);
            }
            // Both buffers restart on group 1, and a group's colors and levels share the same
            // offset.
            if (group == 1) {
                rgbValues = new int[3 * maxGroup];
                rgbValues2 = new int[3 * maxGroup];
            }
            int[] colors = color.colors;
            int[] levels = color.levels;
            int start = Math.max(group - 1, 0) * 3;
            System.arraycopy(colors, 0, rgbValues, start, colors.length);
            System.arraycopy(levels, 0, rgbValues2, start, levels.length);
            if (group != maxGroup) {
                getBle().sendEvent(event);
                return;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(rgbValues));
            }
            // Built like the V1 mode, but from colors plus per-bulb levels; no gradual value is
            // set on this sub mode.
            SubModeColorV2 subMode = new SubModeColorV2();
            subMode.colors = rgbValues;
            subMode.brightnessSet = rgbValues2;
            AbsMode absMode = new Mode();
            absMode.subMode = subMode;
            bleInfo.mode = absMode;

            notifyInfoOver();
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate4NewScenes(EventDiyTemplate4NewScenes result) {
        boolean response = result.hasData();
        int code = result.sceneId;
        int diy = result.templateIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventDiyTemplate4NewScenes() result = " + response + " ; scenesCode = " + code + " ; diyCode = " + diy);
        }
        // On success the event is forwarded with sendMultipleEvent, both ids are remembered, and a
        // scene mode for the template's scene is written. When the mode reply for that scene
        // arrives, onEventMode recognizes it through scenesCode and stores it as a DIY mode.
        if (response) {
            getBle().sendMultipleEvent(result);

            diyCode = diy;
            scenesCode = code;
            AbsMode absMode = new Mode();
            SubModeScenes subMode = new SubModeScenes();
            subMode.setScene(code);
            absMode.subMode = subMode;
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
        } else {
            // On failure both ids are reset, the DIY apply is posted as failed and
            // clearControllers is called; no event is forwarded on this path.
            diyCode = -1;
            scenesCode = -1;
            EventDiyApplyResult.postResult(false, diy);
            getBle().clearControllers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGradual(EventGradualChange event) {
        boolean response = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventGradual() result = " + response + " ; write = " + write);
        }
        if (response) {
            int value = event.getValue();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventGradual() value = " + value);
            }
            // Stored so that a later V1 part-color read can put it into SubModeColor.modeValue.
            extState.gradualValue = value;
        }
        if (write) {
            opResult.bleWrite(event.getProType(), response);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventHardVersion() hardVersion = " + hardVersion);
            }
            // Kept with versionSoft, and readPartColor uses both to choose the group format.
            bleInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        boolean response = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventMode() write = " + write + " ; result = " + response);
        }
        // enteringColor has to be computed before bleInfo.mode is replaced, because it compares
        // the old mode with the new one.
        boolean enteringColor = false;
        if (response) {
            if (write) {
                enteringColor = isEnteringColorMode(bleInfo.mode, event.getMode());
            }
            bleInfo.mode = event.getMode();
        }

        if (write) {
            if (response) {
                // A confirmed write of sub mode type 10 while a DIY is pending reports that DIY as
                // applied.
                if (diyCode != -1 && bleInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, diyCode);
                }
                byte type = bleInfo.mode.subMode.subModeCommandType();
                // Only types 12 and 19 let audio recording go on; any other written mode posts a
                // close.
                syncAudioRecord(type == 12 || type == 19);
                // A scene reply that matches the scene written by onEventDiyTemplate4NewScenes
                // means the DIY template applied. The stored sub mode is replaced by
                // SubModeNewDiy, so the device info shows the DIY rather than the scene.
                if (diyCode != -1 && scenesCode != -1 && bleInfo.mode.subMode instanceof SubModeScenes && ((SubModeScenes) bleInfo.mode.subMode).getScene() == scenesCode) {
                    EventDiyApplyResult.postResult(true, diyCode);
                    bleInfo.mode.subMode = new SubModeNewDiy(diyCode);
                }
                // Analytics use the scene's analytic name when ScenesM returns a non-empty one for
                // this sku; otherwise they use the sub mode's own name.
                String scenesName = "";
                if (bleInfo.mode.subMode instanceof SubModeScenes) {
                    scenesName = ScenesM.instance.getAnalyticName(bleInfo.sku, ((SubModeScenes) (bleInfo.mode.subMode)).getScene());
                }
                String modeClickParam = ParamFixedValue.modeClickParam(TextUtils.isEmpty(scenesName) ? bleInfo.mode.subMode.getAnalyticModeName() : scenesName);
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleInfo.sku, modeClickParam);
            }
            if (response) {
                // Switching from another mode into a color mode starts a part-color read in this
                // branch, instead of a call to opResult.bleWrite.
                if (enteringColor) {
                    readPartColor();
                } else {
                    // Mode4ColorStrip writes go through writeColorStripMode, whose whole-strip
                    // branch reports the result to opResult.
                    if (bleInfo.mode instanceof Mode4ColorStrip) {
                        byte proType2 = event.getProType();
                        writeColorStripMode(proType2);
                    } else {
                        opResult.bleWrite(event.getProType(), true);
                    }
                }
            } else {
                // A failed write also fails any pending DIY apply before the failure is reported.
                if (diyCode != -1) {
                    EventDiyApplyResult.postResult(false, diyCode);
                }
                opResult.bleWrite(event.getProType(), false);
            }
        } else {
            // For a read, color modes 11 and 21 first copy their gradual value into extState and
            // then read the per-bulb colors, whose last group calls notifyInfoOver. Any other mode
            // finishes at once.
            if (response) {
                ISubMode subMode = bleInfo.mode.subMode;
                byte type = subMode.subModeCommandType();
                if (type == 11) {
                    if (subMode instanceof SubModeColor) {
                        SubModeColor subModeColor = (SubModeColor) subMode;
                        extState.gradualValue = subModeColor.modeValue;
                    }
                    readPartColor();
                } else if (type == 21) {
                    if (subMode instanceof SubModeColorV2) {
                        SubModeColorV2 subModeColor = (SubModeColorV2) subMode;
                        extState.gradualValue = subModeColor.mode;
                    }
                    readPartColor();
                } else {
                    notifyInfoOver();
                }
            }

        }
        getBle().sendEvent(event);
        // Cleared after every mode reply, read or write, so a pending DIY id never carries over to
        // a later mode.
        diyCode = -1;
    }

    private void writeColorStripMode(byte proType2) {
        // For a whole-strip write, the remembered per-segment colors go into the sub mode and
        // success is reported. For a segment write, the chosen color is stored under each selected
        // index. For example, segments {true, false, true} with color c set lightColors[0] and
        // lightColors[2] to c. The sub mode receives the lightColors array itself, so later
        // segment writes change what it holds.
        AbsMode mode = bleInfo.mode;

        ISubMode subMode = mode.subMode;
        Mode4ColorStrip colorStrip = (Mode4ColorStrip) mode;
        if (colorStrip.strip) {
            if (subMode instanceof SubModeColor) {
                ((SubModeColor) subMode).colorSet = lightColors;
            }

            if (subMode instanceof SubModeColorV2) {
                ((SubModeColorV2) subMode).colors = lightColors;
            }

            opResult.bleWrite(proType2, true);
        } else {
            // remember the chosen color for each selected segment
            if (subMode instanceof SubModeColor) {
                SubModeColor subModeColor = (SubModeColor) subMode;
                for (int i = 0; i < subModeColor.segments.length; i++) {
                    if (subModeColor.segments[i]) {
                        lightColors[i] = subModeColor.color;
                    }
                }
            }

            if (subMode instanceof SubModeColorV2) {
                SubModeColorV2 subModeColor = (SubModeColorV2) subMode;
                for (int i = 0; i < subModeColor.selected.length; i++) {
                    if (subModeColor.selected[i]) {
                        lightColors[i] = subModeColor.color;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultiNewDiyGraffiti(EventMultiNewDiyGraffiti event) {
        // The same flow as a DIY apply, but without a scene id. The written SubModeNewDiy carries
        // the graffiti id, and the pending diyCode lets onEventMode report the result.
        int diy = event.getGraffitiId();
        boolean response = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventMultiNewDiyGraffiti() diyCode = " + diy + " ; result = " + response);
        }
        if (response) {
            getBle().sendMultipleEvent(event);

            diyCode = diy;
            AbsMode absMode = new Mode();
            SubModeNewDiy subMode = new SubModeNewDiy(diy);
            absMode.subMode = subMode;
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
        } else {
            diyCode = -1;
            EventDiyApplyResult.postResult(false, diy);
            getBle().clearControllers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int diy = event.getDiyIndex();
        // Unlike the graffiti handler, a failure here also reports the write as failed to
        // opResult.
        boolean response = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventMultipleDiy diyCode = " + diy + " result = " + response);
        }
        if (response) {
            getBle().sendMultipleEvent(event);

            diyCode = diy;
            AbsMode absMode = new Mode();
            SubModeNewDiy subMode = new SubModeNewDiy(diy);
            absMode.subMode = subMode;
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
        } else {
            diyCode = -1;
            EventDiyApplyResult.postResult(false, diy);
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes result) {
        // No diyCode or scenesCode is set here, so onEventMode treats the resulting reply as a
        // plain scene.
        boolean response = result.hasData();
        int code = result.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventMultipleNewScenes() result = " + response + " ; scenesCode = " + code);
        }
        if (response) {
            getBle().sendMultipleEvent(result);

            AbsMode absMode = new Mode();
            SubModeScenes subMode = new SubModeScenes();
            subMode.setScene(code);
            absMode.subMode = subMode;
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
        } else {
            getBle().clearControllers();
            byte proType2 = result.getProType();
            opResult.bleWrite(proType2, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        boolean response = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventNewTimerV1()  write = " + write + " ; result = " + response);
        }
        if (response) {
            int group = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventNewTimerV1() group = " + group);
            }
            // With group 255 the list must hold at least four timers, taken in slot order 0 to 3.
            List<Timer> timerList = event.getTimers();
            // 255 carries all four timers at once
            if (group == 255) {
                extState.groupTimer0 = timerList.get(0);
                extState.groupTimer1 = timerList.get(1);
                extState.groupTimer2 = timerList.get(2);
                extState.groupTimer3 = timerList.get(3);
            } else {
                // A single-timer reply carries its timer first. Group indices 0 to 3 pick the
                // slot, and any other index leaves all four slots unchanged.
                Timer timer = timerList.get(0);
                if (group == 0) {
                    extState.groupTimer0 = timer;
                } else if (group == 1) {
                    extState.groupTimer1 = timer;
                } else if (group == 2) {
                    extState.groupTimer2 = timer;
                } else if (group == 3) {
                    extState.groupTimer3 = timer;
                }
            }
            // Success always posts all four stored timers, so listeners get the full set even
            // after a single-timer reply.
            TimerResultEvent.postSuccess(write,
                    NewTimerV1.fromTimer(extState.groupTimer0),
                    NewTimerV1.fromTimer(extState.groupTimer1),
                    NewTimerV1.fromTimer(extState.groupTimer2),
                    NewTimerV1.fromTimer(extState.groupTimer3));
        } else if (write) {
            // Only a failed write posts a failure; a read with no data posts nothing.
            TimerResultEvent.postFailure(true);
        }
        if (write) {
            opResult.bleWrite(event.getProType(), response);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep event) {
        boolean response = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventSleep()  write = " + write + " ; result = " + response);
        }
        if (response) {
            // The reply's four values are copied into SleepInfo in the order the event exposes
            // them. check() runs before the info is stored and posted.
            SleepInfo info = new SleepInfo();
            info.enable = event.getStartHour();
            info.startBri = event.getStartMinute();
            info.closeTime = event.getEndHour();
            info.curTime = event.getEndMinute();
            info.check();
            extState.sleepInfo = info;
            SleepSucEvent.post(write, info);
        } else if (write) {
            SleepFailEvent.post(true);
        }
        if (write) {
            opResult.bleWrite(event.getProType(), response);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventSoftVersion() softVersion = " + softVersion);
            }
            // readPartColor passes this, with versionHard, to Support.isNewFirmware.
            bleInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventSyncTime()");
        }
        // No state is kept from a time-sync reply; it is only logged and forwarded.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean response = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventWakeUp()  write = " + write + " ; result = " + response);
        }
        if (response) {
            // Six reply values are copied into WakeUpInfo in the order the event exposes them.
            // check() runs before the info is stored in extState and posted.
            WakeUpInfo info = new WakeUpInfo();
            info.enable = event.getHour();
            info.endBri = event.getMinute();
            info.wakeHour = event.getDuration();
            info.wakeMin = event.getVolume();
            info.wakeTime = event.getBrightness();
            info.repeat = event.getEffect();
            info.check();
            extState.wakeUpInfo = info;
            WakeupSucEvent.post(write, info);
        } else if (write) {
            WakeupFailEvent.post(true);
        }
        if (write) {
            opResult.bleWrite(event.getProType(), response);
        }
        getBle().sendEvent(event);
    }

    private void sendBulbStringColorControllers() {
        // Requests one BulbStringColorController per 4-bulb group, with the same maxGroup as
        // onEventBulbStringColor. Indices start at 1, so the first reply is group 1, which
        // allocates the buffer. The controllers are queued with addControllers.
        int bulbStringMaxNum = Support.getDefaultLimit(bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode);
        int maxGroup = bulbStringMaxNum / 4 + (bulbStringMaxNum % 4 == 0 ? 0 : 1);
        AbsSingleController[] controllers = new AbsSingleController[maxGroup];
        for (int i = 0; i < maxGroup; i++) {
            controllers[i] = new BulbStringColorController(i + 1);
        }
        getBle().addControllers(controllers);
    }

    private void sendBulbStringColorControllersV2() {
        // The 3-bulb version of the group request, matching the maxGroup that
        // onEventBulbStringColorV2 computes. Its replies fill both colors and levels.
        int bulbStringMaxNum = Support.getDefaultLimit(bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode);
        int maxGroup = bulbStringMaxNum / 3 + (bulbStringMaxNum % 3 == 0 ? 0 : 1);
        AbsSingleController[] controllers = new AbsSingleController[maxGroup];
        for (int i = 0; i < maxGroup; i++) {
            controllers[i] = new BulbStringColorControllerV2(i + 1);
        }
        getBle().addControllers(controllers);
    }

    protected void readPartColor() {
        // Stored soft and hard versions pick the format: Support.isNewFirmware true reads 3-bulb
        // groups with levels, false reads 4-bulb groups. Both versions come from the reads in
        // loadDeviceInfo, which are queued before ModeController.
        boolean supportSubModeColor4PartBrightness = Support.isNewFirmware(bleInfo.versionSoft, bleInfo.versionHard);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "readPartColor() supportSubModeColor4PartBrightness = " + supportSubModeColor4PartBrightness);
        }

        if (supportSubModeColor4PartBrightness) {
            sendBulbStringColorControllersV2();
        } else {
            sendBulbStringColorControllers();
        }
    }
}
