/*
 * Drives one Bluetooth light session and turns every device reply into stored state, UI notices
 * and write results. onReadDeviceInfo queues the first reads, and prepareInfo adds the Wi-Fi
 * reads. Each EventBus handler then copies reply data into the shared bleIotInfo or ext objects,
 * reports writes through opResult, and passes the event on through getBle().sendEvent. When a mode
 * read shows a part-colour sub mode, the class queues one colour read per bulb group and calls
 * onInfoReady only after the last group arrives. The DIY and scene handlers save diyCode and
 * scenesCode before starting a ModeController, and onEventMode reads and then clears both fields.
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
import com.lanronia.base2light.ble.ota.v2.OtaFlagV2;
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
import com.lanronia.dreamcolorlightv2.ble.EventOtaPrepare;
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

public class BleOpV2 extends AbsBleOp {
    /**
     * Holds the values this class caches from replies: brightness, gradual, the four timers, sleep
     * and wake-up info, and the Wi-Fi fields mac and deviceName.
     */
    private ExtV1 ext;

    public BleOpV2(BleIotInfo bleIotInfo, ExtV1 ext) {
        super(bleIotInfo);
        this.ext = ext;
    }

    @Override
    public AbsBle getBle() {
        // Every controller in this class is queued on this shared Ble instance.
        return Ble.instance;
    }


    @Override
    protected void onReadDeviceInfo() {
        // Takes the phone's current time once, so the SyncTimeController below gets hour, minute,
        // second and weekday from the same moment.
        SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
        // The reads run in the order listed, so the soft and hard versions are stored in
        // bleIotInfo before the mode reply comes back. readPartColor needs both versions to choose
        // its colour protocol. The NewTimerV1Controller argument 255 asks for all four timers at
        // once, which onEventNewTimerV1 handles as one group.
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
                new Gradual4BleWifiController(),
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
        // These controllers are added rather than started. WifiSoftVersionController comes before
        // WifiHardVersionController, so if the replies come back in that order, ext.mac is already
        // set when onEventWifiHardVersion calls syncWifiVersion.
        getBle().addControllers(controllers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        // hasData says the device replied with a value, and isWrite says the event answers a write
        // rather than a read. Most handlers below split their work on these same two flags.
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
            // A write always gets its result reported, even when it failed. A read never reports
            // to opResult.
            opResult.bleWrite(event.getProType(), result);
        }
        // The event is forwarded whether or not it succeeded, so the Ble layer always sees every
        // reply.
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
            // The gradual value cached here may be overwritten later by readSubModeColor, which
            // takes it from a part-colour sub mode.
            ext.gradual = value;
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
            // Storing the hardware version matters beyond display: readPartColor passes it to
            // Support.isBleVersionSupported.
            bleIotInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    /**
     * Set by the three DIY handlers just before they start a ModeController, and reset to -1 at
     * the end of every onEventMode. A value of -1 means no DIY apply is pending, so the mode reply
     * only reports a DIY result for a pending apply.
     */
    private int diyCode = -1;
    //与diyCode一起使用，当设置的scenesCode改变了，但diyCode不变时通知应用成功
    private int scenesCode = -1;

    /**
     * Runs for both mode reads and mode writes. For a write, it sends the DIY result, sends the
     * audio-record notice, records analytics and reports the write result. For a read, it either
     * queues the part-colour reads or calls onInfoReady. The DIY and scene codes are cleared at
     * the end whatever the path, so each stashed code applies to one mode reply only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        boolean result = event.hasData();
        boolean isWrite = event.isWrite();
        boolean isUpdateColor = false;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventMode() write = " + isWrite + " ; result = " + result);
        }
        if (result) {
            if (isWrite) {
                // The old mode must be compared before bleIotInfo.mode is overwritten on the next
                // line. Doing it afterwards would compare the new mode with itself and always give
                // false.
                isUpdateColor = isColorModeChange(bleIotInfo.mode, event.getMode());
            }
            bleIotInfo.mode = event.getMode();
        }
        if (isWrite) {
            if (result) {
                // A pending DIY counts as applied when the device confirms a sub mode whose
                // command type is 0xa.
                if (diyCode != -1 && bleIotInfo.mode.subMode.subModeCommandType() == 0xa) {
                    EventDiyApplyResult.postResult(true, diyCode);
                }
                updateAudioRecord(bleIotInfo.mode);
                //如果是scenesCode改变，但diyCode不变时，也通知应用对应diy成功
                if (diyCode != -1 && scenesCode != -1) {
                    // This is for DIY templates applied through a scene. If the confirmed scene
                    // code matches the stashed one, the stored sub mode is replaced by a
                    // SubModeNewDiy, so the app shows the DIY and not the scene.
                    ISubMode mode = bleIotInfo.mode.subMode;
                    if (mode instanceof SubModeScenes) {
                        SubModeScenes modeScenes = (SubModeScenes) mode;
                        if (modeScenes.getSceneCode() == scenesCode) {
                            EventDiyApplyResult.postResult(true, diyCode);
                            bleIotInfo.mode.subMode = new SubModeNewDiy(diyCode);
                        }
                    }
                }
                // This is read after the possible swap above, so a DIY applied through a scene is
                // counted under the DIY sub mode's analytic name.
                ISubMode iSubmode = bleIotInfo.mode.subMode;
                String analyticSceneModeName = "";
                if (iSubmode instanceof SubModeScenes) {
                    analyticSceneModeName = ScenesM.instance.getAnalyticName(bleIotInfo.sku, ((SubModeScenes) iSubmode).getSceneCode());
                }
                // A scene's own analytic name is preferred when ScenesM has one. Otherwise the sub
                // mode's generic name is used.
                String modeClickName = TextUtils.isEmpty(analyticSceneModeName) ?
                        iSubmode.getAnalyticModeName() : analyticSceneModeName;
                String analyticModeName = ParamFixedValue.modeClickParam(modeClickName);
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleIotInfo.sku, analyticModeName);
            }
            if (result) {
                boolean doWrite = true;
                // Entering a part-colour mode from another mode starts the per-group colour reads
                // instead. In this branch no write result is reported from this handler.
                if (isUpdateColor) {
                    readPartColor();
                    doWrite = false;
                }
                if (doWrite) {
                    // A Mode4ColorStrip write arrives in parts, so applyStripColors decides
                    // whether this part completes the write.
                    if (bleIotInfo.mode instanceof Mode4ColorStrip) {
                        applyStripColors(event.getProType());
                    } else {
                        opResult.bleWrite(event.getProType(), true);
                    }
                }
            } else {
                // The failure is reported for the pending DIY only. diyCode is then reset at the
                // end of this method like every other path.
                if (diyCode != -1) {
                    EventDiyApplyResult.postResult(false, diyCode);
                }
                opResult.bleWrite(event.getProType(), false);
            }
        } else {
            if (result) {
                ISubMode iSubMode = bleIotInfo.mode.subMode;
                byte subModeCommandType = iSubMode.subModeCommandType();
                // When part-colour reads are queued, onInfoReady is held back until
                // onEventBulbStringColor or onEventBulbStringColorV2 gets the last group. This
                // keeps it from firing twice.
                boolean isReadSubModeColor = readSubModeColor(iSubMode);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(getTag(), "onEventMode() isReadSubModeColor = " + isReadSubModeColor);
                }
                if (!isReadSubModeColor) {
                    onInfoReady();
                }
            }
        }
        getBle().sendEvent(event);
        // This is reset only after sendEvent, so the stashed codes last through exactly one mode
        // reply.
        diyCode = -1;
        scenesCode = -1;
    }

    /**
     * Gathers colours from the parts of a Mode4ColorStrip write. Zone and segment flags are used
     * as direct indexes into its 15 slots. It is not cleared between writes, so slots no part
     * touched keep their earlier colours.
     */
    private int[] stripColors = new int[15];

    /**
     * A part that is not last only fills stripColors and reports nothing. The last part stores a
     * copy in the sub mode and reports success for proType2.
     */
    private void applyStripColors(byte proType2) {
        ISubMode subMode = bleIotInfo.mode.subMode;
        Mode4ColorStrip colorStrip = ((Mode4ColorStrip) bleIotInfo.mode);
        // The last part hands a copy of the accumulated array to the sub mode. Later parts keep
        // writing only into stripColors.
        if (colorStrip.isLast) {
            // Both instanceof checks run, so a sub mode matching either type gets the colours.
            if (subMode instanceof SubModeColor) {
                ((SubModeColor) subMode).zoneColors = stripColors.clone();
            }
            if (subMode instanceof SubModeColorV2) {
                ((SubModeColorV2) subMode).segmentColors = stripColors.clone();
            }
            opResult.bleWrite(proType2, true);
        } else {
            // Each zone whose flag is true gets the part's single colour. For example, zones
            // {true,false,true} with colour C set slots 0 and 2 to C.
            if (subMode instanceof SubModeColor) {
                SubModeColor subModeColor = (SubModeColor) subMode;
                for (int i = 0; i < subModeColor.zones.length; i++) {
                    if (subModeColor.zones[i]) {
                        stripColors[i] = subModeColor.color;
                    }
                }
            }
            if (subMode instanceof SubModeColorV2) {
                SubModeColorV2 subModeColorV2 = (SubModeColorV2) subMode;
                for (int i = 0; i < subModeColorV2.segments.length; i++) {
                    if (subModeColorV2.segments[i]) {
                        stripColors[i] = subModeColorV2.color;
                    }
                }
            }
        }
    }

    //除子模式类型0x11和0x13外，关闭录音
    private void updateAudioRecord(AbsMode absMode) {
        // A missing mode or sub mode sends no notice at all, so the recording state stays as it
        // was.
        if (absMode == null || absMode.subMode == null) {
            return;
        }
        byte subModeCommandType = absMode.subMode.subModeCommandType();
        CloseAudioRecordEvent.post(subModeCommandType == 0x11 || subModeCommandType == 0x13 ? false : true);
    }

    /**
     * 读取部分颜色
     *
     * @return true 读取了部分颜色
     */
    private boolean readSubModeColor(ISubMode subMode) {
        // Only command types 0x0b and 0x15 count as part-colour modes here, the same pair
        // isColorModeChange tests.
        byte subModeCmdType = subMode.subModeCommandType();
        boolean isReadSubModeColor = subModeCmdType == 0x0b || subModeCmdType == 0x15;
        if (isReadSubModeColor) {
            if (subMode instanceof SubModeColor) {
                // The sub mode's commandType or sequence becomes the cached gradual value before
                // the colour groups are read.
                ext.gradual = ((SubModeColor) subMode).commandType;
            } else if (subMode instanceof SubModeColorV2) {
                ext.gradual = ((SubModeColorV2) subMode).sequence;
            }
            readPartColor();
        }
        return isReadSubModeColor;
    }

    /**
     * 模式发生变化，是否是部分模式
     */
    private boolean isColorModeChange(@Nullable AbsMode oldMode, @NonNull AbsMode newMode) {
        // Returns true only when the mode moves into a part-colour type from a type that is not
        // one. For example, 0x0a to 0x0b gives true, while 0x0b to 0x15 or 0x0b to 0x0b gives
        // false.
        ISubMode newSubMode = newMode.subMode;
        byte newCmdType = newSubMode.subModeCommandType();
        boolean newNeedCommand = newCmdType == 0x0b || newCmdType == 0x15;
        if (!newNeedCommand) {
            return false;
        }
        // With no earlier mode known, any part-colour mode counts as a change.
        if (oldMode == null || oldMode.subMode == null) {
            return true;
        }
        ISubMode oldSubMode = oldMode.subMode;
        byte oldCmdType = oldSubMode.subModeCommandType();
        boolean oldNeedComman = oldCmdType == 0x0b || oldCmdType == 0x15;
        return !oldNeedComman;
    }

    protected void readPartColor() {
        // Picks the protocol from the stored soft and hard versions. If supported, it reads in
        // groups of three with per-bulb brightness (V2). If not, it reads colour only in groups of
        // four (V1).
        boolean support9 = Support.isBleVersionSupported(bleIotInfo.versionSoft, bleIotInfo.versionHard);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "readPartColor() supportSubModeColor4PartBrightness = " + support9);
        }
        if (support9) {
            writeBulbStringColorV2();
        } else {
            writeBulbStringColor();
        }
    }

    /**
     * Buffers that fill up across the group replies. rgbSet holds colours for both protocols, and
     * rgbSetSecond holds V2 brightness. The finished arrays go into the new sub mode, so they are
     * allocated again at group 1 rather than reused.
     */
    private int[] rgbSet;
    private int[] rgbSetSecond;
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColor(EventBulbStringColor event) {
        boolean hasData = event.hasData();
        if(hasData){
            BulbGroupColor BulbGroupColor = event.groupColor;
            int colorIndex = BulbGroupColor.index;
            int bulbStringMaxNum = Support.getBulbStringMaxNum(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
            // Rounds up to whole groups of four. For example, 15 bulbs give 15/4 = 3, plus 1 for
            // the remainder, so 4 groups and a 16-slot buffer.
            int maxGroup = bulbStringMaxNum / 4 + (bulbStringMaxNum % 4 == 0 ? 0 : 1);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventBulbStringColor() bulbStringMaxNum = " + bulbStringMaxNum + " ; maxGroup = " + maxGroup + " ； " +
                        "group = " + colorIndex);
            }
            // Group 1 must arrive first, because it allocates the buffer that later groups copy
            // into.
            if (colorIndex == 1) {
                rgbSet = new int[maxGroup * 4];
            }

            int[] rgbs = BulbGroupColor.colors;
            // Groups are numbered from 1, so group g starts at slot (g-1)*4. Index 0 is clamped to
            // slot 0.
            int index = Math.max(colorIndex - 1, 0) * 4;
            System.arraycopy(rgbs, 0, rgbSet, index, rgbs.length);
            // Only the group numbered maxGroup completes the read, so the groups need to arrive
            // with the last one at the end.
            if (colorIndex == maxGroup) {
                // The finished colours go into a SubModeColorV2 or a SubModeColor depending on
                // this support check. The new Mode then replaces bleIotInfo.mode before
                // onInfoReady.
                boolean supportNewColorMode = Support.isSupportedScene(bleIotInfo.sku, bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode, bleIotInfo.versionSoft);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(getTag(), "onEventBulbStringColor() supportNewColorMode = " + supportNewColorMode + " ; lastRgbSet = " + Arrays.toString(rgbSet));
                }
                ISubMode mode = null;
                if (supportNewColorMode) {
                    SubModeColorV2 subModeColor = new SubModeColorV2();
                    subModeColor.segmentColors = rgbSet;
                    mode = subModeColor;
                }else{
                    SubModeColor subModeColor = new SubModeColor();
                    subModeColor.zoneColors = rgbSet;
                    mode = subModeColor;
                }

                AbsMode aMode = new Mode();
                aMode.subMode = mode;
                bleIotInfo.mode = aMode;
                onInfoReady();
            }
        }
        getBle().sendEvent(event);
    }

    private void writeBulbStringColor() {
        int bulbStringMaxNum = Support.getBulbStringMaxNum(bleIotInfo.goodsType, this.bleIotInfo.pactType, this.bleIotInfo.pactCode);
        int maxGroup = bulbStringMaxNum / 4 + (bulbStringMaxNum % 4 == 0 ? 0 : 1);
        AbsSingleController[] controllers = new AbsSingleController[maxGroup];
        for (int i = 0; i < controllers.length; i++) {
            // Controller indexes start at 1 and run up to maxGroup, matching how
            // onEventBulbStringColor numbers groups and finds the last one.
            controllers[i] = new BulbStringColorController(i + 1);
        }
        getBle().addControllers(controllers);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColorV2(EventBulbStringColorV2 event) {
        boolean hasData = event.hasData();
        if(hasData){
            BulbGroupColorV2 BulbGroupColor = event.groupColor;
            int colorIndex = BulbGroupColor.index;
            int bulbStringMaxNum = Support.getBulbStringMaxNum(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
            // The V2 groups hold three bulbs each. For example, 16 bulbs give 16/3 = 5, plus 1, so
            // 6 groups and 18 slots in each buffer.
            int maxGroup = bulbStringMaxNum / 3 + (bulbStringMaxNum % 3 == 0 ? 0 : 1);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventBulbStringColor() bulbStringMaxNum = " + bulbStringMaxNum + " ; maxGroup = " + maxGroup + " ； " +
                        "group = " + colorIndex);
            }
            // Both colour and brightness buffers are allocated again at group 1, so group 1 must
            // come before the others.
            if (colorIndex == 1) {
                rgbSet = new int[maxGroup * 3];
                rgbSetSecond = new int[maxGroup * 3];
            }

            int[] rgbs = BulbGroupColor.colors;
            int[] brightness = BulbGroupColor.brightness;
            // Group g fills slots (g-1)*3 onward in both arrays. Colours and brightness for the
            // same bulb therefore share an index.
            int index = Math.max(colorIndex - 1, 0) * 3;
            System.arraycopy(rgbs, 0, rgbSet, index, rgbs.length);
            System.arraycopy(brightness, 0, rgbSetSecond, index, brightness.length);
            if (colorIndex == maxGroup) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(getTag(), "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(rgbSet));
                }
                SubModeColorV2 subModeColor = new SubModeColorV2();
                subModeColor.segmentColors = rgbSet;
                // V2 replies always produce a SubModeColorV2 carrying both arrays. No support
                // check is made here.
                subModeColor.brightnesses = rgbSetSecond;
                AbsMode aMode = new Mode();
                aMode.subMode = subModeColor;
                bleIotInfo.mode = aMode;
                onInfoReady();
            }
        }
        getBle().sendEvent(event);
    }

    private void writeBulbStringColorV2() {
        int bulbStringMaxNum = Support.getBulbStringMaxNum(bleIotInfo.goodsType, this.bleIotInfo.pactType, this.bleIotInfo.pactCode);
        // Same grouping as onEventBulbStringColorV2: groups of three, numbered from 1.
        int maxGroup = bulbStringMaxNum / 3 + (bulbStringMaxNum % 3 == 0 ? 0 : 1);
        AbsSingleController[] controllers = new AbsSingleController[maxGroup];
        for (int i = 0; i < controllers.length; i++) {
            controllers[i] = new BulbStringColorControllerV2(i + 1);
        }
        getBle().addControllers(controllers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate4NewScenes(EventDiyTemplate4NewScenes event) {
        boolean result = event.hasData();
        // These locals have the same names as the fields, so the assignments below need this. to
        // reach the pending-DIY fields.
        int scenesCode = event.sceneId;
        int diyCode = event.templateIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventDiyTemplate4NewScenes() result = " + result + " ; scenesCode = " + scenesCode + " ; diyCode = " + diyCode);
        }
        if (result) {
            // On success, the multi-packet event is forwarded before the mode is applied.
            getBle().sendMultipleEvent(event);
            // Both codes are stashed so onEventMode can match the confirmed scene code and report
            // this DIY as applied.
            this.diyCode = diyCode;
            this.scenesCode = scenesCode;
            AbsMode mode = new Mode();
            SubModeScenes scenes = new SubModeScenes();
            scenes.setSceneCode(scenesCode);
            mode.subMode = scenes;
            // Starts a mode write with the scene code. Its reply comes back through onEventMode,
            // which posts the DIY result.
            getBle().startControllers(new ModeController(mode));
        } else {
            // On failure, nothing is pending, so the DIY failure is posted right away and queued
            // controllers are cleared.
            this.diyCode = -1;
            this.scenesCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultiNewDiyGraffiti(EventMultiNewDiyGraffiti event) {
        int diyCode = event.getGraffitiId();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventMultiNewDiyGraffiti() diyCode = " + diyCode + " ; result = " + result);
        }
        // Only diyCode is stashed here. Success is reported in onEventMode when the confirmed sub
        // mode's command type is 0xa.
        if (result) {
            getBle().sendMultipleEvent(event);
            this.diyCode = diyCode;
            AbsMode mode = new Mode();
            SubModeNewDiy aateSubModeNewDIy = new SubModeNewDiy(diyCode);
            mode.subMode = aateSubModeNewDIy;
            getBle().startControllers(new ModeController(mode));
        } else {
            this.diyCode = -1;
            // Unlike onEventMultipleDiy, this failure path does not report a write result to
            // opResult.
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        // Follows the same flow as the graffiti handler: stash diyCode, then apply a SubModeNewDiy
        // through ModeController.
        int diyCode = event.getDiyIndex();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);
        }
        if (result) {
            getBle().sendMultipleEvent(event);
            this.diyCode = diyCode;
            AbsMode mode = new Mode();
            SubModeNewDiy aateSubModeNewDIy = new SubModeNewDiy(diyCode);
            mode.subMode = aateSubModeNewDIy;
            getBle().startControllers(new ModeController(mode));
        } else {
            this.diyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
            // The write failure is reported here, because no mode write starts that would report
            // it later.
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes event) {
        boolean result = event.hasData();
        // Scenes applied here do not touch diyCode or scenesCode, so onEventMode treats the reply
        // as a plain mode write.
        int scenesCode = event.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        }
        if (result) {
            getBle().sendMultipleEvent(event);
            AbsMode mode = new Mode();
            SubModeScenes scenes = new SubModeScenes();
            scenes.setSceneCode(scenesCode);
            mode.subMode = scenes;
            getBle().startControllers(new ModeController(mode));
        } else {
            getBle().clearControllers();
            // Because the mode write is never started, the failure is reported from here.
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventNewTimerV1()  write = " + write + " ; result = " + result);
        }
        if (result) {
            int group = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTag(), "onEventNewTimerV1() group = " + group);
            }
            List<Timer> timers = event.getTimers();
            //255表示一次读回全部4个定时
            if (group == 255 && timers.size() >= 4) {
                // A reply for group 255 with at least four timers fills all four slots in order:
                // start, stop, weekly, repeat. A group of 255 with fewer timers goes to the
                // single-timer branch, where 255 matches no slot.
                ext.timerStart = timers.get(0);
                ext.timerStop = timers.get(1);
                ext.timerWeekly = timers.get(2);
                ext.timerRepeat = timers.get(3);
            } else if (timers.size() > 0) {
                // Only the first timer is used, and it goes to slot 0 to 3 by group. For any other
                // group nothing is stored, but success is still posted.
                Timer timer = timers.get(0);
                if (group == 0) {
                    ext.timerStart = timer;
                } else if (group == 1) {
                    ext.timerStop = timer;
                } else if (group == 2) {
                    ext.timerWeekly = timer;
                } else if (group == 3) {
                    ext.timerRepeat = timer;
                }
            }
            // Success always carries all four cached timers, not just the one that changed, so
            // listeners get the full set.
            TimerResultEvent.postSuccess(write, NewTimerV1.fromTimer(ext.timerStart), NewTimerV1.fromTimer(ext.timerStop),
                    NewTimerV1.fromTimer(ext.timerWeekly), NewTimerV1.fromTimer(ext.timerRepeat));
        } else if (write) {
            // A failed read posts nothing. Only a failed write is reported as a timer failure.
            TimerResultEvent.postFailure(true);
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventOtaPrepare(EventOtaPrepare eventOtaPrepare) {
        boolean isSuccess = eventOtaPrepare.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventOtaPrepare() result = " + isSuccess);
        }
        getBle().sendEvent(eventOtaPrepare);
        // The OTA flag is told after the event is forwarded, whether or not the prepare step
        // succeeded.
        OtaFlagV2.INSTANCE.dispatchOtaPrepare(isSuccess);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventSleep()  write = " + write + " ; result = " + result);
        }
        if (result) {
            // The event's four values are copied into the SleepInfo fields in this exact order.
            // check() runs before the object is cached and posted.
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
            // The write flag goes with the post, so listeners can tell a read from a write.
            SleepSucEvent.post(write, sleepInfo);
        }
        if (write) {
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
        // Sync-time replies change no state. They are only logged and forwarded.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventSyncTime()");
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTag(), "onEventWakeUp()  write = " + write + " ; result = " + result);
        }
        if (result) {
            // Six event values are copied into WakeUpInfo field by field in this order. check()
            // then runs before caching and posting.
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
            WakeupSucEvent.post(write, wakeUpInfo);
        }
        if (write) {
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
            // Empty values are ignored, so a blank reply never replaces a stored device name.
            if (!TextUtils.isEmpty(hardVersion)) {
                // This has to be worked out before deviceName is overwritten. syncWifiVersion runs
                // only if mac or deviceName was empty before this reply. Once both are filled,
                // later replies only update the field.
                boolean isEmptyWifiInfo = TextUtils.isEmpty(ext.mac) || TextUtils.isEmpty(ext.deviceName);
                ext.deviceName = hardVersion;
                if (isEmptyWifiInfo) {
                    // ext.mac may still be empty here if the soft-version reply has not arrived
                    // yet.
                    syncWifiVersion(ext.mac, hardVersion);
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
                // updateWifiMac runs only when the first non-empty MAC arrives. Later MACs just
                // overwrite the field.
                boolean firstRefreshMac = TextUtils.isEmpty(bleIotInfo.wifiMac);
                bleIotInfo.wifiMac = macAddress;
                if (firstRefreshMac) {
                    updateWifiMac(macAddress);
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
            if (!TextUtils.isEmpty(softVersion)) {
                // A non-empty value is stored in ext.mac, which onEventWifiHardVersion reads both
                // for its empty check and as the first syncWifiVersion argument.
                ext.mac = softVersion;
            }
        }
        getBle().sendEvent(event);
    }

    @Override
    protected String getTag() {
        // This fixed tag is used for every log line written by this class.
        return "BleOpV2";
    }
}
