/*
 * Keeps a light's BleInfo and ExtV3 state in step with the device over Bluetooth. loadDeviceInfo
 * queues a fixed run of read controllers, and the replies arrive as events handled by the
 * @Subscribe methods on the main thread. Each handler copies read values into bleInfo or ext,
 * reports write outcomes through opResult.bleWrite, and passes the event on with
 * getBle().sendEvent. Mode replies drive the rest: a color sub mode (command type 21) starts a
 * read of bulb-string color groups, which onEventBulbStringColorV2 stitches into a SubModeColorV2
 * before calling notifyInfoOver. DIY and scene applies record a pending diyCode and scenesCode,
 * start a ModeController, and are settled and cleared by the next onEventMode.
 */
package com.lanronia.dreamcolorlightv1.adjust.v1;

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
import com.lanronia.base2light.ble.ota.v2.OtaFlagV2;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.ble.AbsBleOpV1;
import com.lanronia.dreamcolorlightv1.ble.Ble;
import com.lanronia.dreamcolorlightv1.ble.BulbGroupColorV2;
import com.lanronia.dreamcolorlightv1.ble.BulbStringColorControllerV2;
import com.lanronia.dreamcolorlightv1.ble.EventBulbStringColorV2;
import com.lanronia.dreamcolorlightv1.ble.EventGradual;
import com.lanronia.dreamcolorlightv1.ble.EventLightNum;
import com.lanronia.dreamcolorlightv1.ble.EventLimit;
import com.lanronia.dreamcolorlightv1.ble.EventOtaPrepare;
import com.lanronia.dreamcolorlightv1.ble.Gradual4BleWifiController;
import com.lanronia.dreamcolorlightv1.ble.LightNumController;
import com.lanronia.dreamcolorlightv1.ble.LimitController;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.Mode4ColorStrip;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.SubModeColor;
import com.lanronia.dreamcolorlightv1.ble.SubModeColorV2;
import com.lanronia.dreamcolorlightv1.ble.SubModeNewDiy;
import com.lanronia.dreamcolorlightv1.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV3 extends AbsBleOpV1 {
    /**
     * Per-bulb color cache for up to 15 bulbs, kept across mode writes: applyColorSubMode merges
     * single-color writes into it and hands the whole array to color-strip modes.
     */
    private int[] bulbColors = new int[15];
    private ExtV3 ext;
    /**
     * rgbSet and colorSet collect colors and brightness across bulb-string group replies; group 1
     * allocates fresh 15-slot arrays and the group equal to maxGroup publishes them.
     */
    private int[] rgbSet;
    private int[] colorSet;
    /**
     * diyCode and scenesCode hold the DIY and scene being applied, with -1 meaning none;
     * onEventMode reads them and then resets both to -1 on every call.
     */
    private int diyCode=-1;
    private int scenesCode=-1;

    /**
     * The ExtV3 passed in is written in place by the handlers, so any holder of the same instance
     * sees read values as the replies arrive.
     */
    BleOpV3(BleInfo bleInfo, ExtV3 extV3) {
        super(bleInfo);
        this.ext = extV3;
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected String getLogTag() {
        return "BleOpV3";
    }

    @Override
    protected void prepareOp() {

    }

    @Override
    protected void loadDeviceInfo() {
        // Only goods type 18 takes the branch that also reads the limit setting.
        boolean supportLimit = Support.isType18(bleInfo.goodsType);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV3", "onOffChangeInfoReading() supportLimit = " + supportLimit);
        }
        // The current time is captured once here and passed to SyncTimeController, so the device
        // clock is set to the moment loading began.
        SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
        AbsSingleController[] controllers;
        if (supportLimit) {
            // The version controllers run ahead of ModeController. A mode reply in sub mode 21
            // calls readPartColor, which checks the stored soft and hard versions. Timer index
            // 255 asks for all timer groups at once.
            controllers = new AbsSingleController[]{
                    new SoftVersionController(),
                    new HardVersionController(),
                    new LimitController(),
                    new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second, syncTimeInfo.weekday),
                    new WakeUpController(),
                    new SleepController(),
                    new NewTimerV1Controller(255),
                    new LightNumController(),
                    new SwitchController(),
                    new BrightnessController(),
                    new ModeController(),
                    new Gradual4BleWifiController(),
            };
        } else {
            // Without limit support LimitController is left out, so this read produces no
            // EventLimit. Gradual4BleWifiController also runs before the switch, brightness and
            // mode reads here rather than after them.
            controllers = new AbsSingleController[]{
                    new SoftVersionController(),
                    new HardVersionController(),
                    new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second, syncTimeInfo.weekday),
                    new WakeUpController(),
                    new SleepController(),
                    new NewTimerV1Controller(255),
                    new LightNumController(),
                    new Gradual4BleWifiController(),
                    new SwitchController(),
                    new BrightnessController(),
                    new ModeController(),
            };
        }
        getBle().startControllers(
                controllers
        );
    }

    /**
     * When the reply has data, its brightness value is kept in ext (field wakeUpTime). The result
     * goes to opResult only for writes, and the event is forwarded either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness eventBrightness) {
        boolean result = eventBrightness.hasData();
        boolean isWrite = eventBrightness.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV3", "onEventBrightness() write = " + isWrite + " ; result = " + result);
        }
        if (result) {
            int brightness = eventBrightness.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV3", "onEventBrightness() brightness = " + brightness);
            }
            ext.wakeUpTime = brightness;
        }
        if (isWrite) {
            opResult.bleWrite(eventBrightness.getProType(), result);
        }
        getBle().sendEvent(eventBrightness);
    }

    /**
     * Each reply carries one group of bulb colors and brightness, and group g lands at offset (g -
     * 1) * 3: group 1 fills slots 0-2 and group 5 fills 12-14. Because group 1 starts new arrays,
     * groups must arrive in order starting from 1. Only group 5 turns the assembled arrays into
     * the stored mode and ends loading with notifyInfoOver.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColorV2(EventBulbStringColorV2 eventBulbStringColor) {
        if (eventBulbStringColor.hasData()) {
            BulbGroupColorV2 bulbGroupColor = eventBulbStringColor.colorData;
            int bulbStringMaxNum = 15;
            int maxGroup=5;
            int group = bulbGroupColor.group;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV3", "onEventBulbStringColor() bulbStringMaxNum = " + bulbStringMaxNum + " ; maxGroup = " + maxGroup + " ； group = " + group);
            }
            int start=0;
            if(group==1){
                rgbSet = new int[bulbStringMaxNum];
                colorSet = new int[bulbStringMaxNum];
            }
            int[] colors = bulbGroupColor.colors;
            int[] brightness = bulbGroupColor.brightness;
            // Math.max maps group 0 to offset 0, the same as group 1; for group 3 the start is 6.
            start = Math.max(group - 1, 0) * 3;
            // The copy length comes from the reply, so a group of three colors at start 12 fills
            // slots 12 to 14, the end of the 15-slot array.
            System.arraycopy(colors, 0, rgbSet, start, colors.length);
            System.arraycopy(brightness, 0, colorSet, start, brightness.length);
            if(group==maxGroup){
                if(LogInfra.openLog()){
                    LogInfra.Log.i("BleOpV3", "onEventBulbStringColor() lastRgbSet = " +Arrays.toString(rgbSet));
                }
                // The new mode refers to the assembled arrays without copying them. The next
                // group-1 reply allocates new arrays, so this mode is not touched by later
                // replies.
                SubModeColorV2 subModeColor=new SubModeColorV2();
                subModeColor.colors=rgbSet;
                subModeColor.brightness=colorSet;
                AbsMode absMode = new Mode();
                absMode.subMode = subModeColor;
                bleInfo.mode=absMode;
                notifyInfoOver();
            }
        }
        getBle().sendEvent(eventBulbStringColor);
    }

    /**
     * Applies a DIY that was turned into a scene template. On success it records the template
     * index and scene id as pending and starts a ModeController that writes that scene;
     * onEventMode then matches the reply against scenesCode. On failure it clears the pending
     * codes and the queued controllers and posts a failed apply for the template index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate4NewScenes(EventDiyTemplate4NewScenes eventDiyTemplate4NewScenes) {
        boolean result = eventDiyTemplate4NewScenes.hasData();
        int sceneCode = eventDiyTemplate4NewScenes.sceneId;
        int diyCode = eventDiyTemplate4NewScenes.templateIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV3", "onEventDiyTemplate4NewScenes() result = " + result + " ; scenesCode = " + sceneCode + " ; diyCode = " + diyCode);
        }
        if (result) {
            getBle().sendMultipleEvent(eventDiyTemplate4NewScenes);
            this.diyCode = diyCode;
            this.scenesCode = sceneCode;
            AbsMode absMode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(sceneCode);
            absMode.subMode = subModeScenes;
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
        } else {
            this.diyCode = -1;
            this.scenesCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    /**
     * When the reply has data, the gradual value is kept in ext (field sleepTime). Writes report
     * their result, and the event is forwarded in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGradual(EventGradual eventGradual) {
        boolean result = eventGradual.hasData();
        boolean isWrite = eventGradual.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV3", "onEventGradual() result = " + result + " ; write = " + isWrite);
        }
        if (result) {
            int value = eventGradual.getValue();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV3", "onEventGradual() value = " + value);
            }
            ext.sleepTime = value;
        }
        if (isWrite) {
            opResult.bleWrite(eventGradual.getProType(), result);
        }
        getBle().sendEvent(eventGradual);
    }

    /**
     * Stores the hard version that readPartColor later checks, which is why this controller runs
     * before ModeController.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion eventHardVersion) {
        if (eventHardVersion.hasData()) {
            String hardVersion = eventHardVersion.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV3", "onEventHardVersion() hardVersion = " + hardVersion);
            }
            bleInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(eventHardVersion);
    }

    /**
     * When the reply has data, the light count is kept in ext (field brightness).
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventLightNum(EventLightNum eventLightNum) {
        if (eventLightNum.hasData()) {
            int lightNum = eventLightNum.getLightNum();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV3", "onEventLightNum() num = " + lightNum);
            }
            ext.brightness = lightNum;
        }
        getBle().sendEvent(eventLightNum);
    }

    /**
     * Stores the limit flag when present. Only goods type 18 queues this read in loadDeviceInfo,
     * but writes report their result here as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventLimit(EventLimit eventLimit) {
        boolean result = eventLimit.hasData();
        boolean isWrite = eventLimit.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV3", "onEventLimit() result = " + result + " ; write = " + isWrite);
        }
        if (result) {
            boolean enabled = eventLimit.enabled;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV3", "onEventLimit() openLimit = " + enabled);
            }
            ext.enabled = enabled;
        }
        if (isWrite) {
            opResult.bleWrite(eventLimit.getProType(), result);
        }
        getBle().sendEvent(eventLimit);
    }

    /**
     * Central reply handler. A successful reply replaces bleInfo.mode. A write settles any pending
     * DIY or scene apply, records usage analytics and decides whether part colors must be read. A
     * read either starts the part-color read or ends loading. Pending codes are cleared at the
     * end, so they apply only to the first mode reply after they were set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        boolean result = eventMode.hasData();
        boolean isWrite = eventMode.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV3", "onEventMode() write = " + isWrite + " ; result = " + result);
        }

        boolean colorSubMode = false;
        if (result) {
            // command type 21 is the color sub mode; read part colors only when switching into it
            boolean haveReadSubMode = isWrite && eventMode.getMode().subMode.subModeCommandType() == 21;
            // This is worked out before bleInfo.mode is replaced, because it compares against the
            // previous mode. Switching from a type-10 sub mode to type 21 gives true, while
            // writing type 21 again over type 21 gives false.
            colorSubMode = haveReadSubMode && (bleInfo.mode == null || bleInfo.mode.subMode == null || bleInfo.mode.subMode.subModeCommandType() != 21);
            AbsMode absMode = eventMode.getMode();
            bleInfo.mode = absMode;
        }
        if (isWrite) {

            if (result) {
                // A pending DIY write is confirmed when the stored sub mode reports command type
                // 10.
                if (diyCode != -1 && bleInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, diyCode);
                }

                // A scene-template DIY is matched by scene code. On a match the stored sub mode is
                // swapped for SubModeNewDiy, so bleInfo shows the DIY rather than the scene it was
                // written as. With scene 5 pending, a reply for scene 5 swaps it, while a reply
                // for scene 6 leaves the scene in place.
                if (this.diyCode != -1 && this.scenesCode != -1 && bleInfo.mode.subMode instanceof SubModeScenes && ((SubModeScenes) bleInfo.mode.subMode).getSceneCode() == this.scenesCode) {
                    EventDiyApplyResult.postResult(true, diyCode);
                    ISubMode subModeNewDiy = new SubModeNewDiy(diyCode);
                    bleInfo.mode.subMode = subModeNewDiy;
                }


                // Analytics read the sub mode after the swap above, so a scene-template DIY is
                // counted under the DIY's name.
                ISubMode subMode = bleInfo.mode.subMode;
                String name="";
                if(subMode instanceof SubModeScenes){
                    name=ScenesM.instance.getAnalyticName(bleInfo.sku,((SubModeScenes) subMode).getSceneCode());
                }
                // Scenes use the name ScenesM gives for this sku and scene code; an empty name
                // falls back to the sub mode's own analytic name.
                name = TextUtils.isEmpty(name) ? subMode.getAnalyticModeName() : name;
                name = ParamFixedValue.modeClickParam(name);
                AnalyticsRecorder.getInstance().recordTimes("use_count",bleInfo.sku,name);
            }

            if (result) {
                // Entering the color sub mode reads part colors instead of reporting the write
                // here. Other writes either refresh the bulb color cache for color-strip modes or
                // report success directly.
                if (colorSubMode) {
                    readPartColor();
                } else {
                    if (bleInfo.mode instanceof Mode4ColorStrip) {
                        applyColorSubMode(eventMode.getProType());
                    } else {
                        opResult.bleWrite(eventMode.getProType(), true);
                    }
                }
            } else {
                // A failed write posts a failed apply only when a DIY was pending, and then
                // reports the failure.
                int temp=diyCode;
                if(temp!=-1){
                    EventDiyApplyResult.postResult(false, temp);
                }
                opResult.bleWrite(eventMode.getProType(), false);
            }
        } else {
            // A read of the color sub mode keeps its mode value in ext (field sleepTime) and
            // leaves completion to the bulb-string group replies. Any other sub mode ends loading
            // at once.
            if (result) {
                ISubMode subMode = bleInfo.mode.subMode;
                if (subMode.subModeCommandType() == 21) {
                    if (subMode instanceof SubModeColorV2) {
                        int mode = ((SubModeColorV2) subMode).mode;
                        ext.sleepTime = mode;
                    }
                    readPartColor();
                } else {
                    notifyInfoOver();
                }
            }
        }
        getBle().sendEvent(eventMode);
        // These are reset after forwarding, so a pending apply never carries over to a later mode
        // reply.
        diyCode = -1;
        scenesCode= -1;
    }

    /**
     * Takes the mode's proType for reporting. For a color-strip mode, the cached per-bulb array
     * replaces the sub mode's colors and success is reported. Otherwise each enabled bulb takes
     * the single chosen color in the cache: with enabled {true, false, true} and color c, slots 0
     * and 2 become c and slot 1 keeps its old color.
     */
    private void applyColorSubMode(byte proType) {
        ISubMode subMode = bleInfo.mode.subMode;
        if (((Mode4ColorStrip) bleInfo.mode).colorStrip) {
            // Both sub mode kinds receive the cache array itself, not a copy, so later merges into
            // bulbColors show through them too.
            if (subMode instanceof SubModeColor) {
                ((SubModeColor) subMode).colors = bulbColors;
            }
            if (subMode instanceof SubModeColorV2) {
                ((SubModeColorV2) subMode).colors = bulbColors;
            }
            opResult.bleWrite(proType, true);
            return;
        }
        if (subMode instanceof SubModeColor) {
            SubModeColor subModeColor = (SubModeColor) subMode;
            // The enabled array indexes bulbs directly, so its length must not exceed the 15 cache
            // slots.
            for (int i = 0; i < subModeColor.enabled.length; i++) {
                if (subModeColor.enabled[i]) {
                    bulbColors[i] = subModeColor.color;
                }
            }
        }

        if (subMode instanceof SubModeColorV2) {
            SubModeColorV2 subModeColorV5 = (SubModeColorV2) subMode;
            for (int i = 0; i < subModeColorV5.enabled.length; i++) {
                if (subModeColorV5.enabled[i]) {
                    bulbColors[i] = subModeColorV5.color;
                }
            }
        }
    }


    /**
     * Applies a graffiti DIY. Success records its id as pending and starts a ModeController
     * writing SubModeNewDiy, which onEventMode confirms. Failure clears the pending code and the
     * queued controllers and posts a failed apply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultiNewDiyGraffiti(EventMultiNewDiyGraffiti eventMultiNewDiyGraffiti) {
        int diyCode = eventMultiNewDiyGraffiti.getGraffitiId();
        boolean result = eventMultiNewDiyGraffiti.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV3", "onEventMultiNewDiyGraffiti() diyCode = " + diyCode + " ; result = " + result);
        }
        if (result) {
            getBle().sendMultipleEvent(eventMultiNewDiyGraffiti);
            this.diyCode = diyCode;
            AbsMode absMode = new Mode();
            ISubMode subMode = new SubModeNewDiy(diyCode);
            absMode.subMode = subMode;
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
        } else {
            this.diyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    /**
     * Follows the same flow as the graffiti handler but for a DIY index, except that a failure
     * also reports the failed write through opResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy eventMultipleDiy) {
        int diyCode = eventMultipleDiy.getDiyIndex();
        boolean result = eventMultipleDiy.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV3", "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);
        }
        if (result) {
            getBle().sendMultipleEvent(eventMultipleDiy);
            this.diyCode = diyCode;
            AbsMode absMode = new Mode();
            ISubMode subMode = new SubModeNewDiy(diyCode);
            absMode.subMode = subMode;
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
        } else {
            this.diyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
            opResult.bleWrite(eventMultipleDiy.getProType(), false);
        }
    }

    /**
     * Starts a ModeController that writes the chosen scene. No pending code is set, so onEventMode
     * handles the reply as a plain mode write. A failure clears the queued controllers and reports
     * the failed write.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes eventMultiNewScenes) {
        boolean result = eventMultiNewScenes.hasData();
        int sceneCode = eventMultiNewScenes.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV3", "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + sceneCode);
        }
        if (result) {
            getBle().sendMultipleEvent(eventMultiNewScenes);
            AbsMode absMode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(sceneCode);
            absMode.subMode = subModeScenes;
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
        } else {
            getBle().clearControllers();
            opResult.bleWrite(eventMultiNewScenes.getProType(), false);
        }
    }

    /**
     * A timer reply carries either all four groups at once (index 255, as requested in
     * loadDeviceInfo) or a single group 0 to 3, mapped to wake-up, sleep, delay and loop. Success
     * posts all four stored timers, so a group 2 reply replaces only the delay timer and re-posts
     * the other three unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 eventNewTimeV1) {
        boolean result = eventNewTimeV1.hasData();
        boolean isWrite = eventNewTimeV1.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV3", "onEventNewTimerV1()  write = " + isWrite + " ; result = " + result);
        }
        if (result) {
            int group = eventNewTimeV1.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV3", "onEventNewTimerV1() group = " + group);
            }
            List<Timer> timers = eventNewTimeV1.getTimers();
            // An index-255 reply with fewer than four timers falls to the branch below, where 255
            // matches no group and nothing is stored.
            if (group == 255 && timers.size() >= 4) {
                ext.wakeUpTimer = timers.get(0);
                ext.sleepTimer = timers.get(1);
                ext.delayTimer = timers.get(2);
                ext.loopTimer = timers.get(3);
            } else if (timers.size() > 0) {
                Timer timer = timers.get(0);
                if (group == 0) {
                    ext.wakeUpTimer = timer;
                } else if (group == 1) {
                    ext.sleepTimer = timer;
                } else if (group == 2) {
                    ext.delayTimer = timer;
                } else if (group == 3) {
                    ext.loopTimer = timer;
                }
            }
            NewTimerV1 on = NewTimerV1.fromTimer(ext.wakeUpTimer);
            NewTimerV1 off = NewTimerV1.fromTimer(ext.sleepTimer);
            NewTimerV1 once = NewTimerV1.fromTimer(ext.delayTimer);
            NewTimerV1 repeat = NewTimerV1.fromTimer(ext.loopTimer);
            TimerResultEvent.postSuccess(isWrite, on, off, once, repeat);
        } else {

            // A failed read does nothing beyond forwarding the event; only a failed write posts a
            // timer failure.
            if (isWrite) {
                TimerResultEvent.postFailure(true);
            }
        }
        if (isWrite) {
            opResult.bleWrite(eventNewTimeV1.getProType(), result);
        }
        getBle().sendEvent(eventNewTimeV1);
    }

    /**
     * The event is forwarded before OtaFlagV2 is given the prepare result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventOtaPrepare(EventOtaPrepare eventOtaPrepare) {
        boolean result = eventOtaPrepare.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV3", "onEventOtaPrepare() result = " + result);
        }
        getBle().sendEvent(eventOtaPrepare);
        OtaFlagV2.INSTANCE.dispatchOtaPrepare(result);
    }

    /**
     * Copies the four reply fields into a SleepInfo under its own field names and runs check() on
     * it. The result is kept in ext and posted, with isWrite telling listeners whether it followed
     * a write. A failed write posts SleepFailEvent, and a failed read posts nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep eventSleep) {
        boolean result = eventSleep.hasData();
        boolean isWrite = eventSleep.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV3", "onEventSleep() result = " + result + " ; write = " + isWrite);
        }
        if (result) {
            int enable = eventSleep.getStartHour();
            int startBri = eventSleep.getStartMinute();
            int curTime = eventSleep.getEndMinute();
            int closeTime = eventSleep.getEndHour();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV3", "onEventSleep() enable = " + enable + " ; startBri = " + startBri + " ; curTime = " + curTime + " ; closeTime = " + closeTime);
            }
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = enable;
            sleepInfo.startBri = startBri;
            sleepInfo.curTime = curTime;
            sleepInfo.closeTime = closeTime;
            sleepInfo.check();
            ext.sleepInfo = sleepInfo;
            SleepSucEvent.post(isWrite, sleepInfo);
        } else {

            if (isWrite) {
                SleepFailEvent.post(true);
            }
        }
        if (isWrite) {
            opResult.bleWrite(eventSleep.getProType(), result);
        }
        getBle().sendEvent(eventSleep);
    }

    /**
     * Stores the soft version that readPartColor checks together with the hard version.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion eventSoftVersion) {
        if (eventSoftVersion.hasData()) {
            String softVersion = eventSoftVersion.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV3", "onEventSoftVersion() softVersion = " + softVersion);
            }
            bleInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(eventSoftVersion);
    }

    /**
     * Only logs and forwards the reply; nothing is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime eventSyncTime) {
        boolean result = eventSyncTime.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV3", "onEventSyncTime() result = " + result);
        }
        getBle().sendEvent(eventSyncTime);
    }

    /**
     * Builds a WakeUpInfo from the six reply fields, runs check() on it, keeps it in ext and posts
     * it. A failed write posts WakeupFailEvent, and a failed read posts nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp eventWakeUp) {
        boolean result = eventWakeUp.hasData();
        boolean isWrite = eventWakeUp.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV3", "onEventWakeUp() result = " + result + " ; write = " + isWrite);
        }
        if (result) {
            int enable = eventWakeUp.getHour();
            int endBri = eventWakeUp.getMinute();
            byte repeat = eventWakeUp.getEffect();
            int wakeHour = eventWakeUp.getDuration();
            int wakeMin = eventWakeUp.getVolume();
            int wakeTime = eventWakeUp.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV3", "onEventWakeUp() enable = " + enable + " ; endBri = " + endBri + " ; repeat = " + repeat + " ; wakeHour = " + wakeHour + " ; wakeMin = " + wakeMin + " ; wakeTime = " + wakeTime);
            }
            WakeUpInfo wakeUpInfo = new WakeUpInfo();
            wakeUpInfo.enable = enable;
            wakeUpInfo.endBri = endBri;
            wakeUpInfo.repeat = repeat;
            wakeUpInfo.wakeHour = wakeHour;
            wakeUpInfo.wakeMin = wakeMin;
            wakeUpInfo.wakeTime = wakeTime;
            wakeUpInfo.check();
            ext.wakeUpInfo = wakeUpInfo;
            WakeupSucEvent.post(isWrite, wakeUpInfo);
        } else {

            if (isWrite) {
                WakeupFailEvent.post(true);
            }
        }
        if (isWrite) {
            opResult.bleWrite(eventWakeUp.getProType(), result);
        }
        getBle().sendEvent(eventWakeUp);
    }

    /**
     * Creates one BulbStringColorControllerV2 per group of three bulbs, numbered from 1 and
     * rounding up: n = 15 gives 5 groups, n = 14 gives 4 + 1 = 5, and n = 12 gives 4. Their
     * replies go to onEventBulbStringColorV2.
     */
    private void initBulbStringControllers() {
        int n=Support.getFixedLevel15(bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode);
        int size=n/3+(n%3==0?0:1);
        AbsSingleController[] controllers=new AbsSingleController[size];
        for(int i=0;i<size;i++){
            controllers[i] = new BulbStringColorControllerV2(i+1);
        }
        getBle().addControllers(controllers);
    }

    /**
     * Part colors are read only when Support.isIotVersionsAtLeast accepts the stored soft and hard
     * versions; otherwise no controllers are added here.
     */
    protected void readPartColor() {
        boolean support = Support.isIotVersionsAtLeast(bleInfo.versionSoft, bleInfo.versionHard);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV3", "readPartColor() supportSubModeColor4PartBrightness = " + support);
        }
        if (support) {
            this.initBulbStringControllers();
        }
    }


}
