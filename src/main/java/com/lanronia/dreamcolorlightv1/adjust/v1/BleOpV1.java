/*
 * Keeps the app's view of a colour light in step with the device over BLE. loadDeviceInfo queues a
 * chain of read controllers, and each @Subscribe handler gets the matching reply on the main
 * thread. The handler stores decoded values in bleInfo or ext, reports write outcomes through
 * opResult, and forwards the event through getBle().sendEvent. A mode reply for colour submode
 * types 11 or 21 starts grouped per-bulb colour reads, which are assembled in rgbSet (and
 * brightnessSet) before the info load is finished. DIY and scene-template applies record diyCode
 * and scenesCode, then write a mode; onEventMode reads and resets those codes.
 */
package com.lanronia.dreamcolorlightv1.adjust.v1;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.timer.SleepFailEvent;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.TimerFailEvent;
import com.lanronia.base2light.ac.timer.TimerSucEvent;
import com.lanronia.base2light.ac.timer.WakeupFailEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventAutoTime;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventDiyTemplate4NewScenes;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewDiyGraffiti;
import com.lanronia.base2light.ble.controller.EventMultiNewScenes;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.EventSleep;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.EventSyncTime;
import com.lanronia.base2light.ble.controller.EventWakeUp;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.ISubMode;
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
import com.lanronia.dreamcolorlightv1.ble.BulbGroupColor;
import com.lanronia.dreamcolorlightv1.ble.BulbGroupColorV2;
import com.lanronia.dreamcolorlightv1.ble.BulbStringColorController;
import com.lanronia.dreamcolorlightv1.ble.BulbStringColorControllerV2;
import com.lanronia.dreamcolorlightv1.ble.EventBulbStringColor;
import com.lanronia.dreamcolorlightv1.ble.EventBulbStringColorV2;
import com.lanronia.dreamcolorlightv1.ble.EventGradual;
import com.lanronia.dreamcolorlightv1.ble.EventLightNum;
import com.lanronia.dreamcolorlightv1.ble.EventLimit;
import com.lanronia.dreamcolorlightv1.ble.EventOtaPrepare;
import com.lanronia.dreamcolorlightv1.ble.GradualController;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV1 extends AbsBleOpV1 {
    /**
     * Shared device state filled by the handlers: wake-up, sleep, both timers, light count,
     * gradual value, limit flag and brightness. gradualValue is read back when a colour submode is
     * rebuilt from group reads.
     */
    protected ExtV1 ext;
    /**
     * Pending DIY code; -1 means none. It is set by the three DIY handlers before they write a
     * mode, and onEventMode resets it to -1 after every mode event, so it covers only the next
     * mode reply.
     */
    private int diyCode = -1;
    /**
     * Pending scene code. Only onEventDiyTemplate4NewScenes sets it, always together with diyCode.
     * onEventMode compares it with the scene code the device reports.
     */
    private int scenesCode = -1;
    /**
     * Collects per-bulb colours across group replies. It is reallocated only when group 1 arrives,
     * and later groups copy into that same array, so a read sequence has to start at group 1.
     */
    private int[] rgbSet;
    /**
     * Brightness counterpart of rgbSet, used only by the V2 group replies and reallocated on group
     * 1 as well.
     */
    private int[] brightnessSet;
    /**
     * Fifteen colour slots, indexed by position in a colour submode's enabled array.
     * writePartColor fills them from single-colour writes and hands the array itself to a
     * colour-strip submode.
     */
    private int[] partColors = new int[15];

    /**
     * Package-private. The ext instance is kept and mutated by the handlers, so the caller sees
     * the same state object.
     */
    BleOpV1(BleInfo bleInfo, ExtV1 ext) {
        super(bleInfo);
        this.ext = ext;
    }

    @Override
    public AbsBle getBle() {
        // Every controller start, queue append and event forward in this class goes through this
        // single Ble instance.
        return Ble.instance;
    }

    @Override
    protected void prepareOp() {

    }

    @Override
    protected void loadDeviceInfo() {
        boolean supportLimit = Support.isType18(bleInfo.goodsType);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onOffChangeInfoReading() supportLimit = " + supportLimit);
        }
        // Time fields are captured once, when the list is built, so SyncTimeController carries the
        // phone's time at queue time, whichever array is chosen.
        SyncTimeInfo timeInfo = SyncTimeInfo.now();
        int hour = timeInfo.hour;
        int min = timeInfo.minute;
        int second = timeInfo.second;
        int week = timeInfo.weekday;
        // The version controllers come before ModeController because a mode read calls
        // readPartColor, which chooses the protocol from bleInfo.versionSoft and
        // bleInfo.versionHard. LimitController is queued only when isType18 holds for the goods
        // type.
        AbsSingleController[] controllers = supportLimit ? new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new LimitController(),
                new SyncTimeController(hour, min, second, week),
                new WakeUpController(),
                new SleepController(),
                new AutoTimeController(0),
                new AutoTimeController(1),
                new LightNumController(),
                new SwitchController(),
                new BrightnessController(),
                new ModeController(),
                new GradualController(),
        } :
                new AbsSingleController[]{
                        new SoftVersionController(),
                        new HardVersionController(),
                        new SyncTimeController(hour, min, second, week),
                        new WakeUpController(),
                        new SleepController(),
                        new AutoTimeController(0),
                        new AutoTimeController(1),
                        new LightNumController(),
                        new SwitchController(),
                        new BrightnessController(),
                        new ModeController(),
                        new GradualController(),
                };
        // startControllers begins this list. readPartColor later appends group reads to the
        // running queue with addControllers instead of starting a new list.
        getBle().startControllers(controllers);
    }

    @Override
    protected String getLogTag() {
        return "BleOpV1";
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMode() write = " + write + " ; result = " + result);
        }
        boolean changeColorMode = false;
        if (result) {
            if (write) {
                // Computed before bleInfo.mode is overwritten, because isColorModeChange needs the
                // previous mode. Example: the previous submode is a scene and the new one has type
                // 11, so the result is true and the colour groups are read instead of the write
                // being acknowledged.
                changeColorMode = isColorModeChange(bleInfo.mode, event.getMode());
            }
            bleInfo.mode = event.getMode();
        }
        if (write) {
            if (result) {
                if (diyCode != -1) {
                    // A plain DIY apply counts as successful once the device reports submode
                    // command type 0x0a.
                    if (bleInfo.mode.subMode.subModeCommandType() == 0x0a) {
                        EventDiyApplyResult.postResult(true, diyCode);
                    }
                }
                // Scene-template DIY: the write was a scene, so success is recognised by the
                // reported scene code matching scenesCode. The local submode is then swapped for
                // SubModeNewDiy, so bleInfo.mode carries the DIY code rather than the scene.
                if (diyCode != -1 && scenesCode != -1) {
                    if (bleInfo.mode.subMode instanceof SubModeScenes) {
                        int sceneCode = ((SubModeScenes) bleInfo.mode.subMode).getSceneCode();
                        if (sceneCode == scenesCode) {
                            EventDiyApplyResult.postResult(true, diyCode);
                            bleInfo.mode.subMode = new SubModeNewDiy(diyCode);
                        }
                    }
                }
                // Record the used mode for analytics
                ISubMode subMode = bleInfo.mode.subMode;
                String scenesName;
                // Scenes get their analytic name from ScenesM by sku and scene code. Any other
                // submode, or an empty scene name, falls back to getAnalyticModeName.
                if (subMode instanceof SubModeScenes) {
                    scenesName = ScenesM.instance.getAnalyticName(bleInfo.sku, ((SubModeScenes) subMode).getSceneCode());
                } else {
                    scenesName = "";
                }
                String modeValue = ParamFixedValue.modeClickParam(TextUtils.isEmpty(scenesName) ? subMode.getAnalyticModeName() : scenesName);
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleInfo.sku, modeValue);
            }
            if (result) {
                // Entering a colour mode starts the group reads, and no opResult.bleWrite call is
                // made in this path. Colour-strip modes go through writePartColor. Every other
                // successful write is acknowledged at once.
                if (changeColorMode) {
                    readPartColor();
                } else if (bleInfo.mode instanceof Mode4ColorStrip) {
                    writePartColor(event.getProType());
                } else {
                    opResult.bleWrite(event.getProType(), true);
                }
            } else {
                // On a failed write, any pending DIY apply is reported failed before the write
                // failure is passed to opResult.
                if (diyCode != -1) {
                    EventDiyApplyResult.postResult(false, diyCode);
                }
                opResult.bleWrite(event.getProType(), false);
            }

        } else {
            if (result) {
                // Read path: colour types 11 and 21 copy the submode's gradual value into ext and
                // defer notifyInfoOver until the last colour group arrives. Any other type
                // finishes the info load here.
                ISubMode subMode = bleInfo.mode.subMode;
                byte subModeCommandType = subMode.subModeCommandType();
                if (subModeCommandType == 11) {
                    if (subMode instanceof SubModeColor) {
                        ext.gradualValue = ((SubModeColor) subMode).mode;
                    }
                    readPartColor();
                } else if (subModeCommandType == 21) {
                    if (subMode instanceof SubModeColorV2) {
                        ext.gradualValue = ((SubModeColorV2) subMode).mode;
                    }
                    readPartColor();
                } else {
                    notifyInfoOver();
                }
            }
        }
        // The event is forwarded after bleInfo has been updated. The pending codes are then
        // cleared for every mode event, read or write, success or failure.
        getBle().sendEvent(event);
        diyCode = -1;
        scenesCode = -1;
    }

    /**
     * Returns true only when the new submode is a colour type (11 or 21) and the last mode is
     * null, has no submode, or is a non-colour type. Example: last 11 and current 21 gives false,
     * because both are colour.
     */
    private boolean isColorModeChange(@Nullable AbsMode lastMode, @NonNull AbsMode currentMode) {
        byte subModeCommandType = currentMode.subMode.subModeCommandType();
        boolean currentColor = subModeCommandType == 11 || subModeCommandType == 21;
        boolean changed = currentColor;
        if (currentColor && null != lastMode && null != lastMode.subMode) {
            byte lastSubModeCommandType = lastMode.subMode.subModeCommandType();
            boolean lastColor = lastSubModeCommandType == 11 || lastSubModeCommandType == 21;
            changed = !lastColor;
        }
        return changed;
    }

    private void sendBulbStringColorControllers() {
        // Groups of four bulbs, rounded up: 15 bulbs gives 15/4 = 3 plus 1 for the remainder, so 4
        // controllers numbered 1 to 4. The 1-based numbering matches the group == 1 reset in
        // onEventBulbStringColor.
        int bulbStringMaxNum = Support.getFixedLevel15(bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode);
        int maxGroup = bulbStringMaxNum / 4 + (bulbStringMaxNum % 4 == 0 ? 0 : 1);
        AbsSingleController[] controllers = new AbsSingleController[maxGroup];
        for (int i = 0; i < maxGroup; i++) {
            controllers[i] = new BulbStringColorController(i + 1);
        }
        getBle().addControllers(controllers);
    }

    private void sendBulbStringColorControllersV2() {
        // Same grouping but three bulbs per group: 15 bulbs gives exactly 5 groups, numbered 1 to
        // 5, each read by BulbStringColorControllerV2.
        int bulbStringMaxNum = Support.getFixedLevel15(bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode);
        int maxGroup = bulbStringMaxNum / 3 + (bulbStringMaxNum % 3 == 0 ? 0 : 1);
        AbsSingleController[] controllers = new AbsSingleController[maxGroup];
        for (int i = 0; i < maxGroup; i++) {
            controllers[i] = new BulbStringColorControllerV2(i + 1);
        }
        getBle().addControllers(controllers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventWakeUp() result = " + result + " ; write = " + write);
        }
        if (result) {
            int enable = event.getHour();
            int endBri = event.getMinute();
            byte repeat = event.getEffect();
            int wakeHour = event.getDuration();
            int wakeMin = event.getVolume();
            int wakeTime = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventWakeUp() enable = " + enable + " ; endBri = " + endBri + " ; repeat = " + repeat + " ; wakeHour = " + wakeHour + " ; wakeMin = " + wakeMin + " ; wakeTime = " + wakeTime);
            }
            WakeUpInfo info = new WakeUpInfo();
            info.enable = enable;
            info.endBri = endBri;
            info.repeat = repeat;
            info.wakeHour = wakeHour;
            info.wakeMin = wakeMin;
            info.wakeTime = wakeTime;
            info.check();
            ext.wakeUpInfo = info;
            WakeupSucEvent.post(write, info);
        } else {
            if (write) {
                WakeupFailEvent.post(true);
            }
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventSleep() result = " + result + " ; write = " + write);
        }
        if (result) {
            int enable = event.getStartHour();
            int startBri = event.getStartMinute();
            int curTime = event.getEndMinute();
            int closeTime = event.getEndHour();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventSleep() enable = " + enable + " ; startBri = " + startBri + " ; curTime = " + curTime + " ; closeTime = " + closeTime);
            }
            SleepInfo info = new SleepInfo();
            info.enable = enable;
            info.startBri = startBri;
            info.curTime = curTime;
            info.closeTime = closeTime;
            info.check();
            ext.sleepInfo = info;
            SleepSucEvent.post(write, info);
        } else {
            if (write) {
                SleepFailEvent.post(true);
            }
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventAutoTime(EventAutoTime event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventAutoTime() result = " + result + " ; write = " + write);
        }
        if (result) {
            int group = event.getIndex();
            byte repeat = event.getExtra();
            int openHour = event.getStartHour();
            int openMinute = event.getStartMinute();
            int closeHour = event.getEndHour();
            int closeMinute = event.getEndMinute();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventAutoTime() group = " + group + " ; repeat = " + repeat + " ; openHour = " + openHour + " ; openMinute = " + openMinute + " ; closeHour = " + closeHour + " ; closeMinute = " + closeMinute);
            }
            TimerInfo info = new TimerInfo();
            info.setOpen(event.isEnabled());
            info.repeat = repeat;
            info.openHour = openHour;
            info.openMin = openMinute;
            info.closeHour = closeHour;
            info.closeMin = closeMinute;
            info.check();
            if (group == 0) {
                ext.timerOne = info;
            } else {
                ext.timerTwo = info;
            }
            TimerSucEvent.post(write, ext.timerOne, ext.timerTwo);
        } else {
            if (write) {
                TimerFailEvent.post(true);
            }
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate4NewScenes(EventDiyTemplate4NewScenes event) {

        boolean result = event.hasData();
        int sceneId = event.sceneId;
        int tempId = event.templateIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventDiyTemplate4NewScenes() result = " + result + " ; scenesCode = " + sceneId + " ; diyCode = " + tempId);
        }

        if (result) {
            getBle().sendMultipleEvent(event);
            diyCode = tempId;
            scenesCode = sceneId;
            AbsMode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(sceneId);
            mode.subMode = subModeScenes;
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            diyCode = -1;
            scenesCode = -1;
            EventDiyApplyResult.postResult(false, tempId);
            getBle().clearControllers();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventSoftVersion() softVersion = " + softVersion);
            }
            bleInfo.versionSoft = softVersion;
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
            bleInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventLightNum(EventLightNum event) {
        if (event.hasData()) {
            int num = event.getLightNum();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventLightNum() num = " + num);
            }
            ext.lightNum = num;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int diyIndex = event.getDiyIndex();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMultipleDiy diyCode = " + diyIndex + " result = " + result);
        }
        if (result) {
            getBle().sendMultipleEvent(event);
            diyCode = diyIndex;
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyIndex);
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            diyCode = -1;
            EventDiyApplyResult.postResult(false, diyIndex);
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultiNewDiyGraffiti(EventMultiNewDiyGraffiti event) {
        // This local diyCode shadows the field, so the field is reached only through this.diyCode.
        int diyCode = event.getGraffitiId();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMultiNewDiyGraffiti() diyCode = " + diyCode + " ; result = " + result);
        }
        if (result) {
            getBle().sendMultipleEvent(event);
            this.diyCode = diyCode;
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyCode);
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            this.diyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGradual(EventGradual event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventGradual() result = " + result + " ; write = " + write);
        }
        if (result) {
            int value = event.getValue();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventGradual() value = " + value);
            }
            ext.gradualValue = value;
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventLimit(EventLimit event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventLimit() result = " + result + " ; write = " + write);
        }
        if (result) {
            boolean openLimit = event.enabled;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventLimit() openLimit = " + openLimit);
            }
            ext.openLimit = openLimit;
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }

        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventBrightness() write = " + write + " ; result = " + result);
        }
        if (result) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventBrightness() brightness = " + brightness);
            }
            ext.brightness = brightness;
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventSyncTime() result = " + result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventOtaPrepare(EventOtaPrepare event) {
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventOtaPrepare() result = " + result);
        }
        getBle().sendEvent(event);
        OtaFlagV2.instance.dispatchOtaPrepare(result);
    }

    /**
     * Handles writes of a Mode4ColorStrip mode.
     */
    private void writePartColor(byte proType) {
        AbsMode mode = bleInfo.mode;
        ISubMode subMode = mode.subMode;
        // Colour-strip case: the submode's colours become partColors itself, not a copy, so later
        // changes to partColors show through, and the write is acknowledged.
        if (((Mode4ColorStrip) mode).colorStrip) {
            if (subMode instanceof SubModeColor) {
                ((SubModeColor) subMode).colors = partColors;
            }
            if (subMode instanceof SubModeColorV2) {
                ((SubModeColorV2) subMode).colors = partColors;
            }
            opResult.bleWrite(proType, true);
        } else {
            // Single-colour case: each enabled slot takes the one colour. Example: enabled [true,
            // false, true] with colour c sets partColors[0] and partColors[2] to c. An enabled
            // array longer than 15 would overrun partColors.
            if (subMode instanceof SubModeColor) {
                SubModeColor subModeColor = (SubModeColor) subMode;
                for (int i = 0; i < subModeColor.enabled.length; i++) {
                    if (subModeColor.enabled[i]) {
                        partColors[i] = subModeColor.color;
                    }
                }
            }
            if (subMode instanceof SubModeColorV2) {
                SubModeColorV2 subModeColor = (SubModeColorV2) subMode;
                for (int i = 0; i < subModeColor.enabled.length; i++) {
                    if (subModeColor.enabled[i]) {
                        partColors[i] = subModeColor.color;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColor(EventBulbStringColor event) {
        if (event.hasData()) {
            BulbGroupColor data = event.colorData;
            int group = data.group;
            int bulbStringMaxNum = Support.getFixedLevel15(bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode);
            int maxGroup = bulbStringMaxNum / 4 + (bulbStringMaxNum % 4 == 0 ? 0 : 1);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventBulbStringColor() bulbStringMaxNum = " + bulbStringMaxNum + " ; maxGroup = " + maxGroup + " ； group = " + group);
            }
            if (group == 1) {
                rgbSet = new int[maxGroup * 4];
            }
            int[] colors = data.colors;
            int start = Math.max(group - 1, 0) * 4;
            System.arraycopy(colors, 0, rgbSet, start, colors.length);
            // Only the last group rebuilds bleInfo.mode as a SubModeColor, using the gradual value
            // from ext, and finishes the info load deferred in onEventMode.
            if (group == maxGroup) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BleOpV1", "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(rgbSet));
                }
                SubModeColor subModeColor = new SubModeColor();
                subModeColor.mode = ext.gradualValue;
                subModeColor.colors = rgbSet;
                Mode mode = new Mode();
                mode.subMode = subModeColor;
                bleInfo.mode = mode;
                notifyInfoOver();
            }
        }
        // Forwarded even when the reply has no data.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColorV2(EventBulbStringColorV2 event) {
        if (event.hasData()) {
            BulbGroupColorV2 data = event.colorData;
            int group = data.group;
            // The group count here comes from a fixed 15 bulbs: 15 / 3 = 5 groups, so group 5
            // completes the set and array length 15.
            int bulbStringMaxNum = 15;
            int maxGroup = bulbStringMaxNum / 3 + (bulbStringMaxNum % 3 == 0 ? 0 : 1);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventBulbStringColor() bulbStringMaxNum = " + bulbStringMaxNum + " ; maxGroup = " + maxGroup + " ； group = " + group);
            }
            if (group == 1) {
                rgbSet = new int[maxGroup * 3];
                brightnessSet = new int[maxGroup * 3];

            }
            int[] colors = data.colors;
            int[] brightness = data.brightness;
            int start = Math.max(group - 1, 0) * 3;
            System.arraycopy(colors, 0, rgbSet, start, colors.length);
            System.arraycopy(brightness, 0, brightnessSet, start, brightness.length);
            // The last group rebuilds bleInfo.mode as a SubModeColorV2, with colours, brightness
            // and the gradual value from ext, and finishes the info load.
            if (group == maxGroup) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BleOpV1", "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(rgbSet));
                }
                SubModeColorV2 subModeColorV2 = new SubModeColorV2();
                subModeColorV2.mode = ext.gradualValue;
                subModeColorV2.colors = rgbSet;
                subModeColorV2.brightness = brightnessSet;
                Mode mode = new Mode();
                mode.subMode = subModeColorV2;
                bleInfo.mode = mode;
                notifyInfoOver();
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes event) {
        boolean result = event.hasData();
        int scenesCode = event.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        }
        if (result) {
            // Success starts a ModeController that writes the scene. The resulting EventMode reply
            // reports the outcome through onEventMode.
            getBle().sendMultipleEvent(event);
            AbsMode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(scenesCode);
            mode.subMode = subModeScenes;
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    /**
     * Chooses the protocol from the stored soft and hard versions: V2 reads 3-bulb groups with
     * brightness, and V1 reads 4-bulb groups. The reads are appended to the queue, and their
     * replies reach the handlers above.
     */
    protected void readPartColor() {
        boolean supportV2 = Support.isIotVersionsAtLeast(bleInfo.versionSoft, bleInfo.versionHard);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "readPartColor() supportSubModeColor4PartBrightness = " + supportV2);
        }
        if (supportV2) {
            sendBulbStringColorControllersV2();
        } else {
            sendBulbStringColorControllers();
        }
    }
}
