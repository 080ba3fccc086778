/*
 * Tracks one Bluetooth light's state from its replies and forwards each reply event on to the
 * shared Ble instance. onReadDeviceInfo and prepareInfo queue controllers, and each reply arrives
 * at a matching subscriber. The subscriber stores the values in bleIotInfo or ext and, for writes,
 * reports success or failure through opResult. A mode reply for command type 11 or 21 calls
 * readPartColor, which queues one color controller per group of bulbs. onInfoReady is called only
 * after the last group has been assembled into a mode. DIY and scene applies first record pending
 * codes and then start a ModeController, and onEventMode turns the resulting mode reply into a DIY
 * apply result.
 */
package com.lanronia.dreamcolorlightv2.adjust.v1;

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
import com.lanronia.dreamcolorlightv2.ble.Ble;
import com.lanronia.dreamcolorlightv2.ble.BulbGroupColor;
import com.lanronia.dreamcolorlightv2.ble.BulbGroupColorV2;
import com.lanronia.dreamcolorlightv2.ble.BulbStringColorController;
import com.lanronia.dreamcolorlightv2.ble.BulbStringColorControllerV2;
import com.lanronia.dreamcolorlightv2.ble.EventBulbStringColor;
import com.lanronia.dreamcolorlightv2.ble.EventBulbStringColorV2;
import com.lanronia.dreamcolorlightv2.ble.EventGradual;
import com.lanronia.dreamcolorlightv2.ble.Gradual4BleWifiController;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.Mode4ColorStrip;
import com.lanronia.dreamcolorlightv2.ble.ModeController;
import com.lanronia.dreamcolorlightv2.ble.SubModeColor;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;
import com.lanronia.dreamcolorlightv2.ble.SubModeNewDiy;
import com.lanronia.dreamcolorlightv2.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv2.pact.Support;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every subscriber runs on the main thread in posting order (MAIN_ORDERED), so the fields below
 * are only touched from that thread.
 */
public class BleOpV1 extends AbsBleOp {

    /**
     * Filled one group at a time by the bulb string color replies. A new array is allocated when
     * group 1 arrives, so a mode already handed this array keeps its own contents.
     */
    private int[] groupColors;
    private int[] groupSecondary;

    /**
     * -1 means nothing is pending. The DIY, graffiti and template handlers set these codes, and
     * onEventMode reads them and resets both after every mode event.
     */
    private int pendingDiyCode = -1;
    private int pendingScenesCode = -1;
    /**
     * 色带分段颜色
     */
    private int[] segmentColors = new int[15];

    /**
     * Shared device state filled by the handlers: brightness, gradual, the four timers, sleep and
     * wake-up info, and the WiFi values kept in mac and deviceName.
     */
    protected ExtV1 ext;

    public BleOpV1(BleIotInfo bleIotInfo, ExtV1 ext) {
        super(bleIotInfo);
        this.ext = ext;
    }

    /**
     * 更新麦克风状态
     */
    private void updateAudioRecordState(boolean isMusicMode) {
        // The flag is inverted, so the posted value is true when the new mode is not a music mode.
        CloseAudioRecordEvent.post(!isMusicMode);
    }

    /**
     * 是否从其他模式切换到分段颜色模式
     */
    private boolean isSwitchingColorMode(@Nullable AbsMode old, @NonNull AbsMode by) {
        // Returns true only when the new sub-mode type is 11 or 21 and the old one is neither.
        // Example: old 11 and new 21 gives false, so nothing is read again. With no old mode, or
        // an old mode without a sub-mode, any 11 or 21 counts as a switch.
        byte command = by.subMode.subModeCommandType();
        boolean cur = command == 11 || command == 21;
        if (cur && old != null && old.subMode != null) {
            byte oldCommand = old.subMode.subModeCommandType();
            boolean isSame2Old = oldCommand == 11 || oldCommand == 21;
            return !isSame2Old;
        }
        return cur;
    }

    private void sendBulbStringColorControllers() {
        // The group count is the ceiling of maxNum / 4. Example: maxNum 10 gives 10/4 = 2 with
        // remainder 2, so 3 controllers with indexes 1, 2 and 3.
        int maxNum = Support.getBulbStringMaxNum(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
        int group = maxNum / 4 + (maxNum % 4 == 0 ? 0 : 1);
        AbsSingleController[] controllers = new AbsSingleController[group];
        for (int i = 0; i < controllers.length; i++) {
            int index = i + 1;
            controllers[i] = new BulbStringColorController(index);
        }
        getBle().addControllers(controllers);
    }

    private void sendBulbStringColorControllersV2() {
        int maxNum = Support.getBulbStringMaxNum(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
        // The same ceiling division, but with 3 bulbs per group. Example: maxNum 10 gives 10/3 = 3
        // with remainder 1, so 4 controllers with indexes 1 to 4.
        int group = maxNum / 3 + (maxNum % 3 == 0 ? 0 : 1);
        AbsSingleController[] controllers = new AbsSingleController[group];
        for (int i = 0; i < controllers.length; i++) {
            int index = i + 1;
            controllers[i] = new BulbStringColorControllerV2(index);
        }
        getBle().addControllers(controllers);
    }

    @Override
    public AbsBle getBle() {
        // All reads and writes of this class go through this single shared instance.
        return Ble.instance;
    }

    //读取情况
    @Override
    protected void onReadDeviceInfo() {
        // Captured once, so the hour, minute, second and weekday sent to SyncTimeController all
        // come from the same reading.
        SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
        // Versions are read before ModeController. When the mode reply is a segment-color mode,
        // readPartColor picks the packet format from softVersion and hardVersion, which must
        // already be stored.
        AbsSingleController[] controllers = {
                new SoftVersionController(),
                new HardVersionController(),
                new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second, syncTimeInfo.weekday),
                new NewTimerV1Controller(255),
                new WakeUpController(),
                new SleepController(),
                new BrightnessController(),
                new SwitchController(),
                new ModeController(),
                new Gradual4BleWifiController()
        };
        getBle().startControllers(controllers);
    }

    @Override
    protected void prepareInfo() {
        // Their replies fill ext.mac, ext.deviceName and bleIotInfo.wifiMac, through the WiFi
        // handlers further down.
        AbsSingleController[] controllers = {
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController(),
        };
        getBle().addControllers(controllers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        // A reply carries data on success. Only write replies are reported to opResult, and every
        // reply is forwarded with sendEvent whatever the outcome.
        boolean isSuccess = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventBrightness() write = " + isWrite + " ; result = " + isSuccess);
        }
        if (isSuccess) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventBrightness() brightness = " + brightness);
            }
            ext.brightness = brightness;
        }
        if (isWrite) {
            opResult.bleWrite(event.getProType(), isSuccess);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColor(EventBulbStringColor event) {
        if (event.hasData()) {
            BulbGroupColor groupColor = event.groupColor;
            int group = groupColor.index;
            // This count must match the one in sendBulbStringColorControllers. Otherwise the
            // last-group check below would never match, or would match early.
            int maxNum = Support.getBulbStringMaxNum(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
            int maxGroup = maxNum / 4 + (maxNum % 4 == 0 ? 0 : 1);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventBulbStringColor() bulbStringMaxNum = " + maxNum + " ; maxGroup = " + maxGroup + " ； group = " + group);
            }
            // Group 1 must arrive first because it allocates the buffer. Example: maxNum 10 gives
            // maxGroup 3 and a 12-slot array.
            if (group == 1) {
                groupColors = new int[maxGroup * 4];
            }
            int[] colors = groupColor.colors;
            // Group n is copied to offset (n - 1) * 4. Example: group 2 lands at slot 4. Math.max
            // keeps an index of 0 from producing a negative offset.
            int srcIndex = Math.max(group - 1, 0) * 4;
            System.arraycopy(colors, 0, groupColors, srcIndex, colors.length);
            // Only the last group builds the SubModeColor mode and calls onInfoReady. Earlier
            // groups just fill the buffer.
            if (group == maxGroup) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BleOpV1", "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(groupColors));
                }
                SubModeColor subModeColor = new SubModeColor();
                subModeColor.zoneColors = groupColors;
                AbsMode absMode = new Mode();
                absMode.subMode = subModeColor;
                bleIotInfo.mode = absMode;
                onInfoReady();
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColorV2(EventBulbStringColorV2 event) {
        if (event.hasData()) {
            BulbGroupColorV2 groupColor = event.groupColor;
            int group = groupColor.index;
            int maxNum = Support.getBulbStringMaxNum(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
            // V2 packs 3 bulbs per group, so it matches sendBulbStringColorControllersV2. Example:
            // maxNum 10 gives maxGroup 4 and 12-slot arrays.
            int maxGroup = maxNum / 3 + (maxNum % 3 == 0 ? 0 : 1);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventBulbStringColor() bulbStringMaxNum = " + maxNum + " ; maxGroup = " + maxGroup + " ； group = " + group);
            }
            if (group == 1) {
                groupColors = new int[maxGroup * 3];
                groupSecondary = new int[maxGroup * 3];
            }
            int[] colors = groupColor.colors;
            int[] brightness = groupColor.brightness;
            // Colors and brightness values share one offset. Example: group 3 lands at slot 6 in
            // both arrays.
            int srcIndex = Math.max(group - 1, 0) * 3;
            System.arraycopy(colors, 0, groupColors, srcIndex, colors.length);
            System.arraycopy(brightness, 0, groupSecondary, srcIndex, brightness.length);
            // The last group hands both arrays to a SubModeColorV2 and then completes the read
            // with onInfoReady.
            if (group == maxGroup) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BleOpV1", "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(groupColors));
                }
                SubModeColorV2 subModeColorV2 = new SubModeColorV2();
                subModeColorV2.segmentColors = groupColors;
                subModeColorV2.brightnesses = groupSecondary;
                AbsMode absMode = new Mode();
                absMode.subMode = subModeColorV2;
                bleIotInfo.mode = absMode;
                onInfoReady();
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate4NewScenes(EventDiyTemplate4NewScenes event) {
        boolean isSuccess = event.hasData();
        int scenesCode = event.sceneId;
        int diyCode = event.templateIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventDiyTemplate4NewScenes() result = " + isSuccess + " ; scenesCode = " + scenesCode + " ; diyCode = " + diyCode);
        }
        // On success both codes are held and the device is switched to the scene. When onEventMode
        // sees that scene code come back, it reports the DIY as applied.
        if (isSuccess) {
            getBle().sendMultipleEvent(event);
            pendingDiyCode = diyCode;
            pendingScenesCode = scenesCode;
            AbsMode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(scenesCode);
            mode.subMode = subModeScenes;
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            pendingDiyCode = -1;
            pendingScenesCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGradual(EventGradual event) {
        boolean result = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventGradual() result = " + result + " ; write = " + isWrite);
        }
        // A successful reply stores the value in ext.gradual, whether it was a read or a write.
        if (result) {
            int gradual = event.getValue();
            if (LogInfra.openLog()) {
                LogInfra.Log.d("BleOpV1", "onEventGradual() value = " + gradual);
            }
            ext.gradual = gradual;
        }
        if (isWrite) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        // The version is stored only when data is present. readPartColor depends on it to choose a
        // packet format.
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
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMode() write = " + isWrite + " ; result = " + result);
        }
        // Stays false for reads and failed writes, so only a successful write can trigger a color
        // read-back.
        boolean isSwitchingColorMode = false;
        if (result) {
            if (isWrite){
                // Must run before bleIotInfo.mode is replaced below, because it compares the
                // previous mode with the new one.
                isSwitchingColorMode = isSwitchingColorMode(bleIotInfo.mode, event.getMode());
                // The microphone state changes only when a previous mode exists. Sub-mode types 17
                // and 19 count as music.
                if (bleIotInfo.mode != null){
                    boolean isMusicMode = event.getMode().subMode.subModeCommandType() == 17
                            || event.getMode().subMode.subModeCommandType() == 19;
                    updateAudioRecordState(isMusicMode);
                }
            }
            bleIotInfo.mode = event.getMode();
        }
        if (isWrite) {
            if (result) {
                // A DIY applied through graffiti or a multiple DIY succeeds when the resulting
                // sub-mode type is 10.
                if (pendingDiyCode != -1 && bleIotInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                }
                // The template path. When the returned scene code equals the pending one, success
                // is posted and the sub-mode is replaced by SubModeNewDiy, so later reads see the
                // DIY and not the scene.
                if (pendingDiyCode != -1 && pendingScenesCode != -1) {
                    ISubMode subMode = bleIotInfo.mode.subMode;
                    if (subMode instanceof SubModeScenes){
                        if (((SubModeScenes) subMode).getSceneCode() ==  pendingScenesCode) {
                            EventDiyApplyResult.postResult(true, pendingDiyCode);
                            bleIotInfo.mode.subMode = new SubModeNewDiy(pendingDiyCode);
                        }
                    }
                }
                // The analytics name comes from ScenesM for scenes. It falls back to the
                // sub-mode's own name when that lookup gives an empty string or the mode is not a
                // scene.
                String tempModeName = "";
                ISubMode curSubMode = bleIotInfo.mode.subMode;
                if (curSubMode instanceof SubModeScenes) {
                    tempModeName = ScenesM.INSTANCE.getAnalyticName(bleIotInfo.sku, ((SubModeScenes) curSubMode).getSceneCode());
                }
                String modeName = ParamFixedValue.modeClickParam(TextUtils.isEmpty(tempModeName) ? curSubMode.getAnalyticModeName() : tempModeName);
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleIotInfo.sku,
                        modeName);
            }
            if (result) {
                // Switching into a segment color mode reads the colors back. A color strip write
                // goes through applyColorStripSegments, which reports the result itself. Any other
                // write reports success straight away.
                if (isSwitchingColorMode){
                    readPartColor();
                }else {
                    if (bleIotInfo.mode instanceof Mode4ColorStrip){
                        applyColorStripSegments(event.getProType());
                    }else {
                        opResult.bleWrite(event.getProType(), true);
                    }
                }
            } else {
                // A failed write also fails any pending DIY, so the caller waiting on that code
                // gets an answer.
                if (pendingDiyCode != -1) {
                    EventDiyApplyResult.postResult(false, pendingDiyCode);
                }
                opResult.bleWrite(event.getProType(), false);
            }
        } else {
            if (result) {
                // On a read, types 11 and 21 defer onInfoReady until readPartColor's last group
                // arrives. Every other type completes the read at once.
                ISubMode subMode = bleIotInfo.mode.subMode;
                byte modeType = subMode.subModeCommandType();
                if (modeType == 11) {
                    if (subMode instanceof SubModeColor) {
                        // ext.gradual is taken from the sub-mode's commandType or sequence field.
                        // readPartColor then fetches the colors.
                        ext.gradual = ((SubModeColor) subMode).commandType;
                    }
                    readPartColor();
                } else if (modeType == 21) {
                    if (subMode instanceof SubModeColorV2) {
                        ext.gradual = ((SubModeColorV2) subMode).sequence;
                    }
                    readPartColor();
                } else {
                    onInfoReady();
                }
            }
        }
        // The reset comes after forwarding, so a pending code applies to this mode reply only,
        // whatever the outcome.
        getBle().sendEvent(event);
        pendingDiyCode = -1;
        pendingScenesCode = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultiNewDiyGraffiti(EventMultiNewDiyGraffiti event) {
        // Same flow as the template handler, but without a scene code. onEventMode's type-10 check
        // decides success.
        int actualDiyCode = event.getGraffitiId();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMultiNewDiyGraffiti() diyCode = " + actualDiyCode + " ; result = " + result);
        }
        if (result) {
            getBle().sendMultipleEvent(event);
            pendingDiyCode = actualDiyCode;
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(actualDiyCode);
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, actualDiyCode);
            getBle().clearControllers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int actualDiyCode = event.getDiyIndex();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMultipleDiy diyCode = " + actualDiyCode + " result = " + result);
        }
        // The DIY index is held as pending and a SubModeNewDiy mode is written. The result is
        // reported when that mode reply arrives.
        if (result) {
            getBle().sendMultipleEvent(event);
            pendingDiyCode = actualDiyCode;
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(actualDiyCode);
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, actualDiyCode);
            getBle().clearControllers();
            // Unlike the graffiti handler, a failure here is also reported to opResult as a failed
            // write.
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes event) {
        boolean result = event.hasData();
        int scenesCode = event.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        }
        // No pending codes are set here, so the resulting mode reply posts no DIY result.
        if (result) {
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

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        boolean result = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventNewTimerV1()  write = " + isWrite + " ; result = " + result);
        }
        if (result) {
            int index = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventNewTimerV1() group = " + index);
            }
            List<Timer> timers = event.getTimers();
            // Index 255 with at least four timers fills all four slots in order: start, stop,
            // weekly, repeat. Any other index uses only the first timer, and only indexes 0 to 3
            // store it.
            if (index == 255 && timers.size() >= 4) {
                ext.timerStart = timers.get(0);
                ext.timerStop = timers.get(1);
                ext.timerWeekly = timers.get(2);
                ext.timerRepeat = timers.get(3);
            } else if (timers.size() > 0) {
                Timer timer = timers.get(0);
                if (index == 0) {
                    ext.timerStart = timer;
                } else if (index == 1) {
                    ext.timerStop = timer;
                } else if (index == 2) {
                    ext.timerWeekly = timer;
                } else if (index == 3) {
                    ext.timerRepeat = timer;
                }
            }
            // All four current slots are posted, not just the one updated. Example: index 1
            // replaces only timerStop, and the other three keep their earlier values.
            TimerResultEvent.postSuccess(isWrite,
                    NewTimerV1.fromTimer(ext.timerStart),
                    NewTimerV1.fromTimer(ext.timerStop),
                    NewTimerV1.fromTimer(ext.timerWeekly),
                    NewTimerV1.fromTimer(ext.timerRepeat)
            );
        } else if (isWrite) {
            TimerResultEvent.postFailure(true);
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
            LogInfra.Log.i("BleOpV1", "onEventSleep()  write = " + isWrite + " ; result = " + result);
        }
        if (result) {
            // The event's values are copied into SleepInfo and check() is run before it is stored
            // in ext and posted.
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = event.getStartHour();
            sleepInfo.startBri = event.getStartMinute();
            sleepInfo.closeTime = event.getEndHour();
            sleepInfo.curTime = event.getEndMinute();
            sleepInfo.check();
            ext.sleepInfo = sleepInfo;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventSleep() ext.sleepInfo = " + ext.sleepInfo);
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
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean result = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventWakeUp()  write = " + isWrite + " ; result = " + result);
        }
        if (result) {
            // Six event values go into WakeUpInfo, and check() is run on it before it is stored
            // and posted.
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
                LogInfra.Log.i("BleOpV1", "onEventWakeUp() ext.wakeUpInfo = " + ext.wakeUpInfo);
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
                LogInfra.Log.i("BleOpV1", "onEventWifiHardVersion() hardVersion = " + hardVersion);
            }
            // An empty reply leaves deviceName unchanged. syncWifiVersion runs only if mac or
            // deviceName was empty before this reply, and it uses the new name.
            if (!TextUtils.isEmpty(hardVersion)) {
                boolean needUpdate = TextUtils.isEmpty(ext.mac) || TextUtils.isEmpty(ext.deviceName);
                ext.deviceName = hardVersion;
                if (needUpdate) {
                    syncWifiVersion(ext.mac, ext.deviceName);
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
            // An empty MAC is ignored, so a stored value is never cleared.
            if (!TextUtils.isEmpty(mac)) {
                // updateWifiMac runs only the first time a MAC is stored. A later, different MAC
                // updates the field silently.
                boolean empty = TextUtils.isEmpty(bleIotInfo.wifiMac);
                bleIotInfo.wifiMac = mac;
                if (empty) updateWifiMac(mac);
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
            // ext.mac takes the WiFi soft version string. onEventWifiHardVersion reads it, and the
            // WiFi soft version controller is queued before the hard version one.
            if (!TextUtils.isEmpty(softVersion)) {
                ext.mac = softVersion;
            }
        }
        getBle().sendEvent(event);
    }

    protected void readPartColor() {
        // The stored soft and hard versions select either the 3-per-group format with brightness
        // or the 4-per-group format.
        boolean supportSubModeColor4PartBrightness = Support.isBleVersionSupported(bleIotInfo.versionSoft,bleIotInfo.versionHard);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "readPartColor() supportSubModeColor4PartBrightness = " + supportSubModeColor4PartBrightness);
        }
        if (supportSubModeColor4PartBrightness) {
            sendBulbStringColorControllersV2();
        } else {
            sendBulbStringColorControllers();
        }
    }

    /**
     * 缓存分段颜色，最后一包时写回子模式
     */
    private void applyColorStripSegments(byte proType) {
        // The caller checks that the mode is a Mode4ColorStrip before this cast. segmentColors
        // lasts across calls, so earlier packets build up there until the last one.
        ISubMode subMode = bleIotInfo.mode.subMode;
        // The last packet hands a copy of segmentColors to the sub-mode. Later strip writes keep
        // modifying only the buffer.
        if (((Mode4ColorStrip) bleIotInfo.mode).isLast) {
            if (subMode instanceof SubModeColor) {
                ((SubModeColor) subMode).zoneColors = segmentColors.clone();
            }
            if (subMode instanceof SubModeColorV2) {
                ((SubModeColorV2) subMode).segmentColors = segmentColors.clone();
            }
            opResult.bleWrite(proType, true);
        } else {
            // Each selected zone gets the packet's single color. Example: zones true, false, true
            // with color C sets slots 0 and 2 to C and leaves slot 1 unchanged. Non-last packets
            // report nothing to opResult.
            if (subMode instanceof SubModeColor) {
                SubModeColor color = (SubModeColor) subMode;
                for (int i = 0; i < color.zones.length; i++) {
                    if (color.zones[i]) {
                        segmentColors[i] = color.color;
                    }
                }
            }
            if (subMode instanceof SubModeColorV2) {
                SubModeColorV2 color = (SubModeColorV2) subMode;
                // The same fill as above, using the V2 segments flags and the same shared buffer.
                for (int i = 0; i < color.segments.length; i++) {
                    if (color.segments[i]) {
                        segmentColors[i] = color.color;
                    }
                }
            }
        }
    }

    @Override
    protected String getTag() {
        // The tag is the same literal as the log messages in this class.
        return "BleOpV1";
    }
}
