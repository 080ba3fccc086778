/*
 * Handles a BLE light's reads and writes. It queues controllers on the shared Ble queue to read
 * device info, Wi‑Fi versions and per-group bulb colours, then receives each reply as an EventBus
 * event on the main thread. Each reply's parsed values go into bleIotInfo or ext, write outcomes
 * go to opResult, and most handlers pass the event back to Ble with sendEvent. A mode reply
 * decides whether a segmented-colour read must run before onInfoReady. Applying a DIY or scene
 * takes two steps: a multi-packet event starts a ModeController, and the next mode reply settles
 * pendingDiyCode and pendingScenesCode, then resets both to -1.
 */
package com.lanronia.dreamcolorlightv1.adjust.v2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.TimerFailEvent;
import com.lanronia.base2light.ac.timer.TimerSucEvent;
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
import com.lanronia.base2light.ble.controller.EventWifiHardVersion;
import com.lanronia.base2light.ble.controller.EventWifiMac;
import com.lanronia.base2light.ble.controller.EventWifiSoftVersion;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.ISubMode;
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
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.ble.AbsBleOp;
import com.lanronia.dreamcolorlightv1.ble.Ble;
import com.lanronia.dreamcolorlightv1.ble.BulbGroupColor;
import com.lanronia.dreamcolorlightv1.ble.BulbGroupColorV2;
import com.lanronia.dreamcolorlightv1.ble.BulbStringColorController;
import com.lanronia.dreamcolorlightv1.ble.BulbStringColorControllerV2;
import com.lanronia.dreamcolorlightv1.ble.EventBulbStringColor;
import com.lanronia.dreamcolorlightv1.ble.EventBulbStringColorV2;
import com.lanronia.dreamcolorlightv1.ble.EventGradual;
import com.lanronia.dreamcolorlightv1.ble.EventLightNum;
import com.lanronia.dreamcolorlightv1.ble.EventOtaPrepare;
import com.lanronia.dreamcolorlightv1.ble.Gradual4BleWifiController;
import com.lanronia.dreamcolorlightv1.ble.LightNumController;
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

/**
 * Every handler is a MAIN_ORDERED subscriber, so the handlers run one after another on the main
 * thread and share the fields below without locking.
 */
public class BleOpV2 extends AbsBleOp {
    /**
     * Receives values parsed from replies: the on and off timers, sleep and wake-up info, status,
     * index and the Wi‑Fi version strings; the object comes from the constructor and is changed in
     * place.
     */
    private ExtV1 ext;
    /**
     * DIY code waiting to be confirmed by a mode write reply, with -1 meaning none; set by the
     * three multi-packet DIY handlers and reset at the end of every onEventMode or when their
     * packet send fails.
     */
    private int pendingDiyCode = -1;
    /**
     * Set only by onEventDiyTemplate4NewScenes; while both pending codes are set, a mode reply
     * carrying this scene code is recorded as the pending DIY instead.
     */
    private int pendingScenesCode = -1;

    BleOpV2(BleIotInfo bleIotInfo, ExtV1 ext) {
        super(bleIotInfo);
        this.ext = ext;
    }

    @Override
    public AbsBle getBle() {
        // All operations share the single Ble instance, so controllers queued here go into the
        // same queue as any other user of Ble.instance.
        return Ble.instance;
    }

    /**
     * Picks the group-colour protocol from the stored firmware versions: the V2 path reads groups
     * of three with brightness, the older path groups of four; the versions come from the soft and
     * hard version replies, so before those arrive whatever bleIotInfo already holds decides.
     */
    protected void readPartColor() {
        boolean support = Support.isBleVersionsAtLeast(bleIotInfo.versionSoft, bleIotInfo.versionHard);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "readPartColor() supportSubModeColor4PartBrightness = " + support);
        }
        if (support) {
            sendBulbStringControllersV2();
        } else {
            sendBulbStringControllers();
        }
    }

    /**
     * 新子模式为分段颜色模式(11/21)且旧子模式不是分段颜色模式时返回 true
     */
    private boolean isSubModeChanged(@Nullable AbsMode oldObject, @NonNull AbsMode mode) {
        // Examples: old type 10, new 11 gives true; old 11, new 21 gives false; no old mode and
        // new 21 gives true; any new type other than 11 or 21 gives false.
        byte subModeType = mode.subMode.subModeCommandType();
        boolean newChanged = subModeType == 11 || subModeType == 21;
        if (newChanged && oldObject != null && oldObject.subMode != null) {
            byte oldType = oldObject.subMode.subModeCommandType();
            boolean oldChanged = oldType == 11 || oldType == 21;
            return !oldChanged;
        }
        return newChanged;
    }

    /**
     * 每组 4 个灯泡
     */
    private void sendBulbStringControllers() {
        int max = Support.getFixedLevel15(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
        // Rounds up so a partial last group still gets a controller: for 15 bulbs, 15 / 4 = 3 with
        // remainder 3, so 4 groups holding 4, 4, 4 and 3 bulbs.
        int maxGroup = max / 4 + (max % 4 == 0 ? 0 : 1);
        AbsSingleController[] controllers = new AbsSingleController[maxGroup];
        for (int i = 0; i < maxGroup; i++) {
            // Groups are numbered from 1 because onEventBulbStringColor resets its buffer on group
            // 1 and finishes on group maxGroup.
            controllers[i] = new BulbStringColorController(i + 1);
        }

        getBle().addControllers(controllers);
    }

    /**
     * 每组 3 个灯泡
     */
    private void sendBulbStringControllersV2() {
        int max = Support.getFixedLevel15(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
        // Same rounding with three per group: 15 bulbs give 15 / 3 = 5 with remainder 0, so
        // exactly 5 groups.
        int maxGroup = max / 3 + (max % 3 == 0 ? 0 : 1);
        AbsSingleController[] controllers = new AbsSingleController[maxGroup];
        for (int i = 0; i < maxGroup; i++) {
            controllers[i] = new BulbStringColorControllerV2(i + 1);
        }

        getBle().addControllers(controllers);
    }

    @Override
    protected void onReadDeviceInfo() {
        // One time snapshot is taken so hour, minute, second and weekday sent to the device all
        // come from the same moment.
        SyncTimeInfo info = SyncTimeInfo.now();
        // The version controllers come before ModeController; the mode reply can call
        // readPartColor, which chooses its protocol from the versions those first replies store.
        // Auto-time index 0 is stored as timerOn and index 1 as timerOff in onEventAutoTime.
        AbsSingleController[] controllers = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SyncTimeController(info.hour, info.minute, info.second, info.weekday),
                new AutoTimeController(0),
                new AutoTimeController(1),
                new WakeUpController(),
                new SleepController(),
                new LightNumController(),
                new BrightnessController(),
                new SwitchController(),
                new ModeController(),
                new Gradual4BleWifiController(),
        };
        getBle().startControllers(controllers);
    }

    @Override
    protected void prepareInfo() {
        // Wi‑Fi queries whose replies are handled in the onEventWifi* methods; the soft version
        // fills ext.name and the hard version fills ext.code, and the hard version handler syncs
        // the pair.
        AbsSingleController[] controllers = new AbsSingleController[]{
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController(),
        };
        getBle().addControllers(controllers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventAutoTime(EventAutoTime data) {
        // hasData tells whether the reply carried a usable payload; isWrite tells whether it
        // answers a write or a read.
        boolean result = data.hasData();
        boolean write = data.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventAutoTime() result = " + result + " ; write = " + write);
        }
        if (result) {
            int index = data.getIndex();
            byte repeat = data.getExtra();
            int startHour = data.getStartHour();
            int startMinute = data.getStartMinute();
            int endHour = data.getEndHour();
            int endMinute = data.getEndMinute();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(
                        tag,
                        "onEventAutoTime() group = " + index + " ; repeat = " + repeat + " ; openHour = " + startHour + " ; openMinute = " + startMinute + " ; closeHour = " + endHour + " ; closeMinute = " + endMinute
                );
            }
            TimerInfo timerInfo = new TimerInfo();
            timerInfo.setOpen(data.isEnabled());
            timerInfo.repeat = repeat;
            timerInfo.openHour = startHour;
            timerInfo.openMin = startMinute;
            timerInfo.closeHour = endHour;
            timerInfo.closeMin = endMinute;
            timerInfo.check();
            // Index 0 replaces the on timer and any other index the off timer, so a reply updates
            // only one of the pair.
            if (index == 0) {
                ext.timerOn = timerInfo;
            } else {
                ext.timerOff = timerInfo;
            }
            // Both timers are posted together, so listeners receive the pair even though one of
            // them may still come from an earlier reply.
            TimerSucEvent.post(write, ext.timerOn, ext.timerOff);
        } else if (write) {
            TimerFailEvent.post(true);
        }
        // opResult is reported only for writes; read replies just update state.
        if (write) {
            opResult.bleWrite(data.getProType(), result);
        }
        // The event goes back to Ble in every outcome, success or failure.
        getBle().sendEvent(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness data) {
        boolean result = data.hasData();
        boolean write = data.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventBrightness() write = " + write + " ; result = " + result);
        }
        if (result) {
            int brightness = data.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventBrightness() brightness = " + brightness);
            }
            ext.version = brightness;
        }
        if (write) {
            opResult.bleWrite(data.getProType(), result);
        }
        getBle().sendEvent(data);
    }

    /**
     * Buffers that gather per-group replies into one array; they are created only when group 1
     * arrives, so replies are expected to start at group 1.
     */
    private int lastRgbSet[];
    private int lastWhiteSet[];

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColor(EventBulbStringColor data) {
        if (data.hasData()) {
            BulbGroupColor result = data.colorData;
            int group = result.group;

            int max = Support.getFixedLevel15(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
            // Same round-up as sendBulbStringControllers, so the last group number here matches
            // the last controller queued there.
            int maxGroup = max / 4 + (max % 4 == 0 ? 0 : 1);

            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventBulbStringColor() bulbStringMaxNum = " + max + " ; maxGroup = " + maxGroup + " ； group = " + group);
            }

            if (group == 1) {
                // Sized to whole groups, e.g. 4 groups × 4 = 16 slots for 15 bulbs, so a full
                // four-colour last group still fits.
                lastRgbSet = new int[maxGroup * 4];
            }

            int[] colors = result.colors;

            // Group g is copied at offset (g - 1) × 4, so group 3 lands at index 8; Math.max keeps
            // a group 0 at offset 0 instead of a negative index.
            System.arraycopy(colors, 0, lastRgbSet, Math.max(group - 1, 0) * 4, colors.length);

            // Only the last group completes the read: the buffer becomes the colour sub-mode, and
            // a later group 1 allocates a new array rather than overwriting the one handed to the
            // mode.
            if (group == maxGroup) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(lastRgbSet));
                }
                SubModeColor subMode = new SubModeColor();
                subMode.colors = lastRgbSet;
                AbsMode mode = new Mode();
                mode.subMode = subMode;
                bleIotInfo.mode = mode;
                onInfoReady();
            }
        }

        getBle().sendEvent(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColorV2(EventBulbStringColorV2 data) {
        if (data.hasData()) {
            BulbGroupColorV2 result = data.colorData;
            int group = result.group;

            // Fixed at 15 slots in 5 groups of three, matching the 15 / 3 = 5 split; group 5 is
            // copied at offset 12 and fills slots 12 to 14.
            int max = 15;
            int maxGroup = 5;

            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventBulbStringColor() bulbStringMaxNum = " + max + " ; maxGroup = " + maxGroup + " ； group = " + group);
            }

            if (group == 1) {
                lastRgbSet = new int[max];
                // The brightness buffer is filled in parallel with the colours, slot for slot,
                // using the same offsets.
                lastWhiteSet = new int[max];
            }

            int[] colors = result.colors;
            int[] brightness = result.brightness;

            System.arraycopy(colors, 0, lastRgbSet, Math.max(group - 1, 0) * 3, colors.length);
            System.arraycopy(brightness, 0, lastWhiteSet, Math.max(group - 1, 0) * 3, brightness.length);

            // As in the four-per-group path, only group 5 builds the mode and calls onInfoReady.
            if (group == maxGroup) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(lastRgbSet));
                }
                SubModeColorV2 subMode = new SubModeColorV2();
                subMode.colors = lastRgbSet;
                subMode.brightness = lastWhiteSet;
                AbsMode mode = new Mode();
                mode.subMode = subMode;
                bleIotInfo.mode = mode;
                onInfoReady();
            }
        }

        getBle().sendEvent(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate4NewScenes(EventDiyTemplate4NewScenes data) {
        boolean result = data.hasData();
        int scenesCode = data.sceneId;
        int diyCode = data.templateIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventDiyTemplate4NewScenes() result = " + result + " ; scenesCode = " + scenesCode + " ; diyCode = " + diyCode);
        }
        if (result) {
            // On success the pending codes are stored before the scene mode is written;
            // onEventMode later compares the reply's scene code with pendingScenesCode to report
            // the DIY.
            getBle().sendMultipleEvent(data);
            pendingDiyCode = diyCode;
            pendingScenesCode = scenesCode;
            AbsMode mode = new Mode();
            SubModeScenes subMode = new SubModeScenes();
            subMode.setSceneCode(scenesCode);
            mode.subMode = subMode;
            ModeController controllers = new ModeController(mode);
            getBle().startControllers(controllers);
        } else {
            // On failure both pending codes are dropped, the DIY is reported failed and the queue
            // is cleared; no opResult call is made here, unlike onEventMultipleDiy.
            pendingDiyCode = -1;
            pendingScenesCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGradual(EventGradual data) {
        boolean result = data.hasData();
        boolean write = data.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventGradual() result = " + result + " ; write = " + write);
        }
        if (result) {
            int value = data.getValue();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventGradual() value = " + value);
            }
            ext.status = value;
        }
        if (write) {
            opResult.bleWrite(data.getProType(), result);
        }
        getBle().sendEvent(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion data) {
        if (data.hasData()) {
            String result = data.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventHardVersion() hardVersion = " + result);
            }
            bleIotInfo.versionHard = result;
        }
        getBle().sendEvent(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventLightNum(EventLightNum data) {
        if (data.hasData()) {
            int result = data.getLightNum();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventLightNum() num = " + result);
            }
            ext.index = result;
        }
        getBle().sendEvent(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(final EventMode data) {
        boolean result = data.hasData();
        boolean write = data.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventMode() write = " + write + " ; result = " + result);
        }
        // isChanged is computed only for successful writes and before bleIotInfo.mode is replaced,
        // because it compares the previously stored mode with the new one.
        boolean isChanged = false;
        if (result) {
            if (write) {
                isChanged = isSubModeChanged(bleIotInfo.mode, data.getMode());
            }
            bleIotInfo.mode = data.getMode();
        }
        if (write) {
            if (result) {
                // A reply with sub-mode type 10 while a DIY is pending counts as that DIY applied.
                if (pendingDiyCode != -1 && bleIotInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                }
                if (pendingDiyCode != -1 && pendingScenesCode != -1) {
                    ISubMode subMode = bleIotInfo.mode.subMode;
                    if (subMode instanceof SubModeScenes) {
                        SubModeScenes scenes = (SubModeScenes) subMode;
                        if (scenes.getSceneCode() == pendingScenesCode) {
                            EventDiyApplyResult.postResult(true, pendingDiyCode);
                            // The stored sub-mode becomes the DIY, so later readers see the DIY
                            // rather than the scene used to carry it.
                            bleIotInfo.mode.subMode = new SubModeNewDiy(pendingDiyCode);
                        }
                    }

                }
                // The analytics name is the ScenesM name for scenes; when that is empty, or for
                // other sub-modes, the sub-mode's own analytic name is used.
                String analyticName = "";
                ISubMode subMode = bleIotInfo.mode.subMode;
                if (subMode instanceof SubModeScenes) {
                    analyticName = ScenesM.INSTANCE.getAnalyticName(bleIotInfo.sku, ((SubModeScenes) subMode).getSceneCode());
                }
                String modeName = ParamFixedValue.modeClickParam(TextUtils.isEmpty(analyticName) ? subMode.getAnalyticModeName() : analyticName);
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleIotInfo.sku, modeName);
            }

            boolean subModeV2 = false;
            if (result) {
                // Switching into segmented colour (type 11 or 21) triggers a fresh group-colour
                // read; on that path this method makes no opResult call.
                if (isChanged) {
                    readPartColor();
                } else {
                    subModeV2 = true;
                }
                if (subModeV2) {
                    // Colour-strip modes hand the result to writeColorStripColors; other modes
                    // report success directly.
                    if (bleIotInfo.mode instanceof Mode4ColorStrip) {
                        writeColorStripColors(data.getProType());
                    } else {
                        opResult.bleWrite(data.getProType(), true);
                    }
                }
            } else {
                // A failed mode write also fails any DIY waiting on it before reporting the write
                // failure.
                if (pendingDiyCode != -1) {
                    EventDiyApplyResult.postResult(false, pendingDiyCode);
                }
                opResult.bleWrite(data.getProType(), false);
            }
        } else {
            // For a read, types 11 and 21 copy the sub-mode's mode value into ext.status and start
            // the group-colour read, so onInfoReady waits for the last group reply; any other type
            // is ready at once.
            if (result) {
                ISubMode subMode = bleIotInfo.mode.subMode;
                byte subModeCommandType = subMode.subModeCommandType();
                if (subModeCommandType == 11) {
                    if (subMode instanceof SubModeColor) {
                        ext.status = ((SubModeColor) subMode).mode;
                    }
                    readPartColor();
                } else if (subModeCommandType == 21) {
                    if (subMode instanceof SubModeColorV2) {
                        ext.status = ((SubModeColorV2) subMode).mode;
                    }
                    readPartColor();
                } else {
                    onInfoReady();
                }
            }
        }
        getBle().sendEvent(data);
        // Pending codes are cleared after every mode reply, reads included, so a pending DIY is
        // settled only by the very next mode event.
        pendingDiyCode = -1;
        pendingScenesCode = -1;
    }

    /**
     * 色带各段颜色
     * colorStrip = true 时作为子模式颜色直接写入
     * colorStrip = false 时按选中段记录颜色
     */
    private final int[] colorBuffer = new int[15];

    /**
     * With colorStrip set, the buffer becomes the sub-mode's colours and success is reported.
     * Otherwise the single selected colour is copied into each enabled slot: enabled [true, false,
     * true] with colour C sets slots 0 and 2 to C. The enabled array must have at most 15 entries,
     * the length of colorBuffer.
     */
    private void writeColorStripColors(byte protoType) {
        AbsMode mode = bleIotInfo.mode;
        ISubMode subMode = mode.subMode;
        Mode4ColorStrip mode4ColorStrip = (Mode4ColorStrip) mode;
        boolean colorStrip = mode4ColorStrip.colorStrip;
        if (colorStrip) {
            // The two instanceof checks are independent; a sub-mode matches at most one of them.
            if (subMode instanceof SubModeColor) {
                ((SubModeColor) subMode).colors = colorBuffer;
            }
            if (subMode instanceof SubModeColorV2) {
                ((SubModeColorV2) subMode).colors = colorBuffer;
            }
            opResult.bleWrite(protoType, true);
            return;
        }

        if (subMode instanceof SubModeColor) {
            SubModeColor subModeColor = (SubModeColor) subMode;
            for (int i = 0; i < subModeColor.enabled.length; i++) {
                if (subModeColor.enabled[i]) {
                    colorBuffer[i] = subModeColor.color;
                }
            }
        }
        if (subMode instanceof SubModeColorV2) {
            SubModeColorV2 subModeColor = (SubModeColorV2) subMode;
            for (int i = 0; i < subModeColor.enabled.length; i++) {
                if (subModeColor.enabled[i]) {
                    colorBuffer[i] = subModeColor.color;
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultiNewDiyGraffiti(EventMultiNewDiyGraffiti data) {
        // Works like onEventMultipleDiy but leaves pendingScenesCode as it is, normally -1 after
        // the last mode reply, so only the type-10 check in onEventMode can confirm it.
        int diyCode = data.getGraffitiId();
        boolean result = data.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventMultiNewDiyGraffiti() diyCode = " + diyCode + " ; result = " + result);
        }
        if (result) {
            getBle().sendMultipleEvent(data);
            pendingDiyCode = diyCode;
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyCode);
            ModeController controllers = new ModeController(mode);
            getBle().startControllers(controllers);
        } else {
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy data) {
        int diyCode = data.getDiyIndex();
        boolean result = data.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);
        }
        // On success the DIY code stays pending until onEventMode sees the ModeController's reply;
        // on failure the DIY is reported failed and opResult gets false.
        if (result) {
            getBle().sendMultipleEvent(data);
            pendingDiyCode = diyCode;
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyCode);
            ModeController controllers = new ModeController(mode);
            getBle().startControllers(controllers);
        } else {
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
            opResult.bleWrite(data.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes data) {
        boolean result = data.hasData();
        int scenesCode = data.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        }
        // Scenes set no pending code; the ModeController's reply is handled in onEventMode like
        // any other mode write.
        if (result) {
            getBle().sendMultipleEvent(data);
            AbsMode mode = new Mode();
            SubModeScenes subMode = new SubModeScenes();
            subMode.setSceneCode(scenesCode);
            mode.subMode = subMode;
            ModeController controllers = new ModeController(mode);
            getBle().startControllers(controllers);
        } else {
            getBle().clearControllers();
            opResult.bleWrite(data.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventOtaPrepare(EventOtaPrepare data) {
        boolean result = data.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventOtaPrepare() result = " + result);
        }
        // The event is returned to Ble before the prepare result goes to OtaFlagV2.
        getBle().sendEvent(data);
        OtaFlagV2.INSTANCE.dispatchOtaPrepare(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep data) {
        boolean result = data.hasData();
        boolean write = data.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventSleep()  write = " + write + " ; result = " + result);
        }
        // The reply's four values are copied into SleepInfo, stored in ext and posted together
        // with the write flag; a reply without data posts nothing.
        if (result) {
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = data.getStartHour();
            sleepInfo.startBri = data.getStartMinute();
            sleepInfo.closeTime = data.getEndHour();
            sleepInfo.curTime = data.getEndMinute();
            sleepInfo.check();
            ext.sleepInfo = sleepInfo;
            SleepSucEvent.post(write, sleepInfo);
        }
        if (write) {
            opResult.bleWrite(data.getProType(), result);
        }
        getBle().sendEvent(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion data) {
        if (data.hasData()) {
            String result = data.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventSoftVersion() softVersion = " + result);
            }
            bleIotInfo.versionSoft = result;
        }
        getBle().sendEvent(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime data) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventSyncTime()");
        }
        getBle().sendEvent(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp data) {
        boolean result = data.hasData();
        boolean write = data.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventWakeUp()  write = " + write + " ; result = " + result);
        }
        // Six reply values fill WakeUpInfo, which is stored in ext and posted with the write flag;
        // a reply without data posts nothing.
        if (result) {
            WakeUpInfo wakeUpInfo = new WakeUpInfo();
            wakeUpInfo.enable = data.getHour();
            wakeUpInfo.endBri = data.getMinute();
            wakeUpInfo.wakeHour = data.getDuration();
            wakeUpInfo.wakeMin = data.getVolume();
            wakeUpInfo.wakeTime = data.getBrightness();
            wakeUpInfo.repeat = data.getEffect();
            wakeUpInfo.check();
            ext.wakeUpInfo = wakeUpInfo;
            WakeupSucEvent.post(write, wakeUpInfo);
        }
        if (write) {
            opResult.bleWrite(data.getProType(), result);
        }
        getBle().sendEvent(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiHardVersion(EventWifiHardVersion data) {
        if (data.hasData()) {
            String result = data.getWifiHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventWifiHardVersion() hardVersion = " + result);
            }
            if (!TextUtils.isEmpty(result)) {
                // sync is decided before ext.code is overwritten: it is true when either string
                // was empty. A repeat reply after both are known therefore does not sync again,
                // and ext.name may still be empty when this runs.
                boolean sync = TextUtils.isEmpty(ext.name) || TextUtils.isEmpty(ext.code);
                ext.code = result;
                if (sync) {
                    syncWifiVersion(ext.name, result);
                }
            }
        }
        getBle().sendEvent(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiMac(EventWifiMac data) {
        if (data.hasData()) {
            String result = data.getMacAddress();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventWifiMac()");
            }
            if (!TextUtils.isEmpty(result)) {
                // The MAC is pushed only when none was stored yet; later replies just overwrite
                // the stored value.
                boolean sync = TextUtils.isEmpty(bleIotInfo.wifiMac);
                bleIotInfo.wifiMac = result;
                if (sync) {
                    updateWifiMac(result);
                }
            }
        }
        getBle().sendEvent(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiSoftVersion(EventWifiSoftVersion data) {
        if (data.hasData()) {
            String result = data.getWifiSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventWifiSoftVersion() softVersion = " + result);
            }
            // Empty replies are ignored so an earlier name is kept; syncing is left to the hard
            // version handler.
            if (!TextUtils.isEmpty(result)) {
                ext.name = result;
            }
        }
        getBle().sendEvent(data);
    }

    @Override
    protected String getTag() {
        return "BleOpV2";
    }
}
