/*
 * Drives one connected light over BLE: on connect it starts a batch of read controllers, then
 * handles each reply event on the main thread, caching values in extInfo and bleIotInfo. It
 * reports write outcomes through opResult and forwards every reply through getBle().sendEvent. A
 * mode reply that lands in color sub mode 11 or 21 starts one color read per bulb group; the group
 * replies are stitched into lastRgbSet, and onInfoReady runs only after the last group arrives.
 * Applying a DIY or scene sends a multi-packet event and then a mode write. The pending codes this
 * records are checked and always cleared by the next mode reply.
 */
package com.lanronia.dreamcolorlightv1.adjust.v2;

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
import com.lanronia.dreamcolorlightv1.ble.EventOtaPrepare;
import com.lanronia.dreamcolorlightv1.ble.Gradual4BleWifiController;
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

public class BleOpV3 extends AbsBleOp {
    /**
     * Cache of values read from the device: brightness, status, the four timers, sleep and wake-up
     * settings, and the Wi-Fi name and code. It is given in the constructor and the reply handlers
     * write into it.
     */
    private ExtV3 extInfo;
    /**
     * DIY index waiting for confirmation; -1 means none. The DIY handlers set it just before
     * writing a mode, and onEventMode posts the DIY result from it and then resets it.
     */
    private int pendingDiyCode = -1;
    /**
     * Scene code written on behalf of a DIY template; -1 means none. It is set only by
     * onEventDiyTemplate4NewScenes, and onEventMode compares it with the scene code that comes
     * back.
     */
    private int pendingScenesCode = -1;
    /**
     * Colors gathered from the per-group bulb replies. A new array is made only when group 1
     * arrives, so group 1 must come first in each round, or the copies land in a stale or null
     * array.
     */
    private int[] lastRgbSet;
    /**
     * Per-bulb brightness gathered alongside lastRgbSet, used only by the V2 group replies.
     */
    private int[] lastBrightnessSet;
    /**
     * Working colors for the strip path of writeStripColors. Index i there is the position in the
     * sub mode's enabled array, so enabled must fit within these 15 slots.
     */
    private int[] partColors = new int[15];

    /**
     * True when switching into a color sub mode (11 or 21) from a mode that is not one.
     */
    private boolean needsColorRefresh(@Nullable AbsMode curMode, @NonNull AbsMode newMode) {
        byte newModeType = newMode.subMode.subModeCommandType();
        boolean newIsColorMode = newModeType == 11 || newModeType == 21;
        // With no current mode or sub mode there is nothing to compare, so any color target counts
        // as a switch. A non-color target always gives false. Example: current type 10 to new 21
        // gives true, and current 11 to new 21 gives false.
        if (!newIsColorMode || curMode == null || curMode.subMode == null) {
            return newIsColorMode;
        }
        byte curModeType = curMode.subMode.subModeCommandType();
        boolean curIsColorMode = curModeType == 11 || curModeType == 21;
        return !curIsColorMode;
    }

    /**
     * The given ext becomes the cache that every reply handler below writes into.
     */
    public BleOpV3(BleIotInfo iotInfo, ExtV3 ext) {
        super(iotInfo);
        this.extInfo = ext;
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected void onReadDeviceInfo() {
        // Captures the phone's current hour, minute, second and weekday so the device clock can be
        // set in the same batch as the reads.
        SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
        // The version replies fill versionSoft and versionHard, which readPartColor later checks
        // when the mode reply leads to a color read. Timer group 255 asks for all timers at once,
        // matching the 255 branch in onEventNewTimerV1.
        getBle().startControllers(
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
        );
    }

    @Override
    protected void prepareInfo() {
        // Wi-Fi reads whose replies fill extInfo.name, extInfo.code and bleIotInfo.wifiMac in the
        // handlers below.
        getBle().addControllers(new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        // hasData is the success flag for the reply. isWrite tells a reply to a write apart from a
        // reply to a read.
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventBrightness() write = " + write + " ; result = " + result);
        // The cache is updated only from a successful reply, so a failure leaves the last known
        // brightness in place.
        if (result) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventBrightness() brightness = " + brightness);
            extInfo.brightness = brightness;
        }
        // Only writes are reported to opResult, keyed by protocol type. Reads finish without a
        // report.
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        // The event is forwarded whether or not it succeeded, so other listeners see failures too.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColor(EventBulbStringColor event) {
        if (event.hasData()) {
            BulbGroupColor colorData = event.colorData;
            int currentGroup = colorData.group;
            int bulbStringMaxNum = Support.getFixedLevel15(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
            // Ceiling of bulbs divided by 4, since each reply carries 4 colors. Example: 15 bulbs
            // gives 15/4 = 3 plus 1 for the remainder, so 4 groups and a 16-slot array.
            int maxGroup = bulbStringMaxNum / 4 + (bulbStringMaxNum % 4 == 0 ? 0 : 1);
            if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventBulbStringColor() bulbStringMaxNum = " + bulbStringMaxNum + " ; maxGroup = " + maxGroup + " ； group = " + currentGroup);
            if (currentGroup == 1) {
                lastRgbSet = new int[maxGroup * 4];
            }
            // Group g is copied at offset (g-1)*4. Math.max keeps a group 0 from producing a
            // negative offset, which would place it at 0 instead.
            System.arraycopy(colorData.colors, 0, lastRgbSet, Math.max(currentGroup - 1, 0) * 4, colorData.colors.length);
            // Only the last group completes the read. It replaces the cached mode with a color sub
            // mode holding the gathered colors, then signals that the info is ready.
            if (currentGroup == maxGroup) {
                if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(lastRgbSet));
                SubModeColor subMode1 = new SubModeColor();
                subMode1.colors = lastRgbSet;
                AbsMode absMode1 = new Mode();
                absMode1.subMode = subMode1;
                bleIotInfo.mode = absMode1;
                onInfoReady();
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColorV2(EventBulbStringColorV2 event) {
        if (event.hasData()) {
            BulbGroupColorV2 colorData = event.colorData;
            int currentGroup = colorData.group;
            int bulbStringMaxNum = Support.getFixedLevel15(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
            // Same ceiling, but with 3 colors per reply. Example: 15 bulbs gives exactly 5 groups
            // and 15 slots, and 10 bulbs gives 3 plus 1, so 4 groups and 12 slots.
            int maxGroup = bulbStringMaxNum / 3 + (bulbStringMaxNum % 3 == 0 ? 0 : 1);
            if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventBulbStringColor() bulbStringMaxNum = " + bulbStringMaxNum + " ; maxGroup = " + maxGroup + " ； group = " + currentGroup);
            if (currentGroup == 1) {
                lastRgbSet = new int[maxGroup * 3];
                lastBrightnessSet = new int[maxGroup * 3];
            }
            // One offset is shared by the color and brightness copies, so both arrays stay aligned
            // by bulb.
            int offset = Math.max(currentGroup - 1, 0) * 3;
            System.arraycopy(colorData.colors, 0, lastRgbSet, offset, colorData.colors.length);
            System.arraycopy(colorData.brightness, 0, lastBrightnessSet, offset, colorData.brightness.length);
            // On the last group both arrays go into a SubModeColorV2, which becomes the cached
            // mode before onInfoReady.
            if (currentGroup == maxGroup) {
                if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(lastRgbSet));
                SubModeColorV2 subMode1 = new SubModeColorV2();
                subMode1.colors = lastRgbSet;
                subMode1.brightness = lastBrightnessSet;
                AbsMode absMode1 = new Mode();
                absMode1.subMode = subMode1;
                bleIotInfo.mode = absMode1;
                onInfoReady();
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate4NewScenes(EventDiyTemplate4NewScenes event) {
        boolean result = event.hasData();
        int scenesCode = event.sceneId;
        int diyCode = event.templateIndex;
        if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventDiyTemplate4NewScenes() result = " + result + " ; scenesCode = " + scenesCode + " ; diyCode = " + diyCode);
        // On success the multi-packet event is forwarded and both pending codes are recorded. Then
        // a scenes mode with the template's scene id is written, and onEventMode matches its reply
        // against pendingScenesCode.
        if (result) {
            getBle().sendMultipleEvent(event);
            pendingDiyCode = diyCode;
            pendingScenesCode = scenesCode;
            AbsMode absMode = new Mode();
            SubModeScenes subMode = new SubModeScenes();
            subMode.setSceneCode(scenesCode);
            absMode.subMode = subMode;
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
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
        boolean write = event.isWrite();
        if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventGradual() result = " + result + " ; write = " + write);
        if (result) {
            int value = event.getValue();
            if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventGradual() value = " + value);
            // extInfo.status is also written by the color-mode read path in onEventMode, so
            // whichever reply comes last wins.
            extInfo.status = value;
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventHardVersion() hardVersion = " + hardVersion);
            // An unsuccessful reply keeps the previous hardware version.
            bleIotInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventMode() write = " + write + " ; result = " + result);
        // Must be computed before bleIotInfo.mode is overwritten, because it compares the old mode
        // with the new one.
        boolean needsRefreshColor = false;
        // Any successful reply, read or write, replaces the cached mode with the one reported.
        if (result) {
            if (write) {
                needsRefreshColor = needsColorRefresh(bleIotInfo.mode, event.getMode());
            }
            bleIotInfo.mode = event.getMode();
        }
        if (write) {
            if (result) {
                // A pending DIY is confirmed when the written mode's sub mode has command type 10.
                if(pendingDiyCode != -1 && bleIotInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                }
                // A DIY template applied through a scene is confirmed only when the reply's scene
                // code equals the one recorded. The cached sub mode is then swapped for a
                // SubModeNewDiy, so later reads of bleIotInfo.mode show the DIY, not the scene.
                if(pendingDiyCode != -1 && pendingScenesCode != -1
                        && bleIotInfo.mode.subMode instanceof SubModeScenes
                        && ((SubModeScenes) bleIotInfo.mode.subMode).getSceneCode() == pendingScenesCode) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                    bleIotInfo.mode.subMode = new SubModeNewDiy(pendingDiyCode);
                }
                // The analytics name comes from the scene lookup by sku and scene code when the
                // sub mode is a scene. It falls back to the sub mode's own analytic name when that
                // lookup is empty or the sub mode isn't a scene, including the swapped-in DIY sub
                // mode.
                String modeName = "";
                ISubMode subMode = bleIotInfo.mode.subMode;
                if (subMode instanceof  SubModeScenes){
                    modeName = ScenesM.instance.getAnalyticName(bleIotInfo.sku,((SubModeScenes)subMode).getSceneCode());
                }
                modeName = TextUtils.isEmpty(modeName)? subMode.getAnalyticModeName():modeName;
                String modeAnalytic = ParamFixedValue.modeClickParam(modeName);
                AnalyticsRecorder.getInstance().recordTimes("use_count",bleIotInfo.sku,modeAnalytic);
            }
            if (result) {
                // After switching into a color sub mode, the group colors are read again and no
                // write result is reported here; onInfoReady runs when the last group reply
                // arrives.
                if (needsRefreshColor) {
                    readPartColor();
                } else {
                    // For a strip mode, writeStripColors decides whether to report the write. Any
                    // other mode reports success at once.
                    if (bleIotInfo.mode instanceof Mode4ColorStrip) {
                        writeStripColors(event.getProType());
                    } else {
                        opResult.bleWrite(event.getProType(), true);
                    }
                }
            } else {
                // A failed mode write also fails the DIY that was waiting on it.
                if(pendingDiyCode != -1) {
                    EventDiyApplyResult.postResult(false, pendingDiyCode);
                }
                opResult.bleWrite(event.getProType(), false);
            }
        } else {
            // For a successful read of color sub mode 11 or 21, the sub mode's mode value is
            // copied into extInfo.status and the group colors are fetched, which delays
            // onInfoReady until the last group. Every other mode is ready at once.
            if (result) {
                ISubMode subMode = bleIotInfo.mode.subMode;
                byte command = subMode.subModeCommandType();
                if (command == 11) {
                    if (subMode instanceof SubModeColor) {
                        int modeCode = ((SubModeColor) subMode).mode;
                        extInfo.status = modeCode;
                    }
                    readPartColor();
                } else if (command == 21) {
                    if (subMode instanceof SubModeColorV2) {
                        int modeCode = ((SubModeColorV2) subMode).mode;
                        extInfo.status = modeCode;
                    }
                    readPartColor();
                } else {
                    onInfoReady();
                }
            }
        }
        getBle().sendEvent(event);
        // The pending codes are cleared on every path, so they last for exactly one mode reply,
        // whether or not it matched.
        pendingDiyCode = -1;
        pendingScenesCode = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultiNewDiyGraffiti(EventMultiNewDiyGraffiti event) {
        int diyCode = event.getGraffitiId();
        boolean result = event.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventMultiNewDiyGraffiti() diyCode = " + diyCode + " ; result = " + result);
        // Same flow as onEventMultipleDiy. Confirmation in onEventMode depends on the written
        // mode's sub mode command type being 10, since pendingScenesCode is left unset here.
        if (result) {
            getBle().sendMultipleEvent(event);
            pendingDiyCode = diyCode;
            AbsMode absMode = new Mode();
            absMode.subMode = new SubModeNewDiy(diyCode);
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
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
        if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);
        // The DIY data has been sent; forwarding it, recording the index and writing a
        // SubModeNewDiy mode hands the final result to onEventMode.
        if (result) {
            getBle().sendMultipleEvent(event);
            pendingDiyCode = diyCode;
            AbsMode absMode = new Mode();
            absMode.subMode = new SubModeNewDiy(diyCode);
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
        } else {
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes event) {
        boolean result = event.hasData();
        int scenesCode = event.sceneIndex;
        if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        // No pending codes are set, so onEventMode only reports the write and records analytics
        // for this scene.
        if (result) {
            getBle().sendMultipleEvent(event);
            AbsMode absMode = new Mode();
            SubModeScenes subMode = new SubModeScenes();
            subMode.setSceneCode(scenesCode);
            absMode.subMode = subMode;
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
        } else {
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventNewTimerV1()  write = " + write + " ; result = " + result);
        if (result) {
            int mTimerGroup = event.getTimerIndex();
            if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventNewTimerV1() group = " + mTimerGroup);
            List<Timer> timers = event.getTimers();
            // group 255 carries all four timers at once
            if (mTimerGroup == 255 && timers.size() >= 4) {
                extInfo.timerA = timers.get(0);
                extInfo.timerB = timers.get(1);
                extInfo.timerC = timers.get(2);
                extInfo.timerD = timers.get(3);
            } else {
                // A single-group reply updates only its slot, 0 to 3. Example: group 2 with one
                // timer replaces timerC and keeps A, B and D. Other group numbers change nothing,
                // but success is still posted with all four cached timers.
                if (timers.size() > 0) {
                    Timer timer = timers.get(0);
                    if (mTimerGroup == 0) {
                        extInfo.timerA = timer;
                    } else if (mTimerGroup == 1) {
                        extInfo.timerB = timer;
                    } else if (mTimerGroup == 2) {
                        extInfo.timerC = timer;
                    } else if (mTimerGroup == 3) {
                        extInfo.timerD = timer;
                    }
                }
            }
            TimerResultEvent.postSuccess(write,
                    NewTimerV1.fromTimer(extInfo.timerA),
                    NewTimerV1.fromTimer(extInfo.timerB),
                    NewTimerV1.fromTimer(extInfo.timerC),
                    NewTimerV1.fromTimer(extInfo.timerD));
        } else {
            // A failed read posts nothing. Only a failed write tells timer listeners.
            if (write) {
                TimerResultEvent.postFailure(true);
            }
        }
        if (write) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventOtaPrepare(EventOtaPrepare event) {
        boolean result = event.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventOtaPrepare() result = " + result);
        // The event is forwarded before the OTA flag hears the result.
        getBle().sendEvent(event);
        OtaFlagV2.INSTANCE.dispatchOtaPrepare(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventSleep()  write = " + write + " ; result = " + result);
        // The reply is copied into SleepInfo field by field, run through check(), cached, and then
        // posted with the write flag so listeners can tell a read from a write.
        if (result) {
            SleepInfo info = new SleepInfo();
            info.enable = event.getStartHour();
            info.startBri = event.getStartMinute();
            info.closeTime = event.getEndHour();
            info.curTime = event.getEndMinute();
            info.check();
            extInfo.sleepInfo = info;
            if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventSleep() ext.sleepInfo = " + extInfo.sleepInfo);
            SleepSucEvent.post(write, info);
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
            if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventSoftVersion() softVersion = " + softVersion);
            bleIotInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        // Nothing is cached for a time sync; the reply is only forwarded.
        if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventSyncTime()");
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventWakeUp()  write = " + write + " ; result = " + result);
        // Built, checked, cached and posted in the same way as the sleep settings, from the
        // getters as mapped here.
        if (result) {
            WakeUpInfo info = new WakeUpInfo();
            info.enable = event.getHour();
            info.endBri = event.getMinute();
            info.wakeHour = event.getDuration();
            info.wakeMin = event.getVolume();
            info.wakeTime = event.getBrightness();
            info.repeat = event.getEffect();
            info.check();
            extInfo.wakeUpInfo = info;
            if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventWakeUp() ext.wakeUpInfo = " + extInfo.wakeUpInfo);
            WakeupSucEvent.post(write, info);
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
            if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventWifiHardVersion() hardVersion = " + hardVersion);
            // An empty version is ignored. The sync runs only if name or code was empty before
            // this reply, so it fires once, on first fill. It uses the name from the Wi-Fi soft
            // version reply, which may still be empty if that reply hasn't arrived.
            if (!TextUtils.isEmpty(hardVersion)) {
                boolean needSyncWifiInfo = TextUtils.isEmpty(extInfo.name) || TextUtils.isEmpty(extInfo.code);
                extInfo.code = hardVersion;
                if (needSyncWifiInfo) {
                    syncWifiVersion(extInfo.name, hardVersion);
                }
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiMac(EventWifiMac event) {
        if (event.hasData()) {
            String macAddress = event.getMacAddress();
            if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventWifiMac()");
            // An empty address is ignored. updateWifiMac runs only when no address was cached
            // before; later replies just overwrite the cached value.
            if (!TextUtils.isEmpty(macAddress)) {
                boolean needUpdateWifiMac = TextUtils.isEmpty(bleIotInfo.wifiMac);
                bleIotInfo.wifiMac = macAddress;
                if (needUpdateWifiMac) {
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
            if (LogInfra.openLog()) LogInfra.Log.i("BleOpV2", "onEventWifiSoftVersion() softVersion = " + softVersion);
            // An empty soft version is ignored, so a blank reply cannot erase a stored name.
            if (!TextUtils.isEmpty(softVersion)) {
                extInfo.name = softVersion;
            }
        }
        getBle().sendEvent(event);
    }

    @Override
    protected String getTag() {
        // Also used as the log tag throughout this class.
        return "BleOpV2";
    }

    private void sendBulbStringControllers() {
        int bulbStringMaxNum = Support.getFixedLevel15(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
        // Group count is the same ceiling of bulbs divided by 4 that onEventBulbStringColor uses
        // to detect the last group.
        int maxGroup = bulbStringMaxNum / 4 + (bulbStringMaxNum % 4 == 0 ? 0 : 1);
        AbsSingleController[] single = new AbsSingleController[maxGroup];
        for (int i = 0; i < maxGroup; i++) {
            // Group numbers start at 1, because the reply handler allocates its buffer only on
            // group 1.
            single[i] = new BulbStringColorController(i + 1);
        }
        getBle().addControllers(single);
    }

    private void sendBulbStringControllersV2() {
        int bulbStringMaxNum = Support.getFixedLevel15(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
        // Ceiling of bulbs divided by 3, matching onEventBulbStringColorV2.
        int maxGroup = bulbStringMaxNum / 3 + (bulbStringMaxNum % 3 == 0 ? 0 : 1);
        AbsSingleController[] single = new AbsSingleController[maxGroup];
        for (int i = 0; i < maxGroup; i++) {
            single[i] = new BulbStringColorControllerV2(i + 1);
        }
        getBle().addControllers(single);
    }

    protected void readPartColor() {
        // Firmware versions cached from the version replies choose between V2 reads (3 colors plus
        // brightness per group) and V1 reads (4 colors per group).
        boolean supportSubModeColor4PartBrightness = Support.isBleVersionsAtLeast(bleIotInfo.versionSoft, bleIotInfo.versionHard);
        if (LogInfra.openLog())
            LogInfra.Log.i("BleOpV2", "readPartColor() supportSubModeColor4PartBrightness = " + supportSubModeColor4PartBrightness);
        if (supportSubModeColor4PartBrightness) {
            sendBulbStringControllersV2();
        } else {
            sendBulbStringControllers();
        }
    }

    private void writeStripColors(byte proType2) {
        boolean writeImmediately;
        AbsMode mode = bleIotInfo.mode;
        // The only caller reaches this after checking that bleIotInfo.mode is a Mode4ColorStrip.
        Mode4ColorStrip strip = (Mode4ColorStrip) mode;
        ISubMode subMode = mode.subMode;
        // In strip mode the sub mode's colors are pointed at the shared partColors array itself,
        // so later changes to partColors show through it, and the write is reported at once.
        if (strip.colorStrip) {
            writeImmediately = true;
            if(subMode instanceof SubModeColor) {
                ((SubModeColor) subMode).colors = partColors;
            }
            if(subMode instanceof SubModeColorV2) {
                ((SubModeColorV2) subMode).colors = partColors;
            }
        } else {
            // Otherwise each enabled slot of partColors takes the sub mode's single color.
            // Example: enabled [true, false, true] with color c sets slots 0 and 2 to c and leaves
            // slot 1 as it was. Nothing is reported to opResult on this path.
            writeImmediately = false;
            if(subMode instanceof SubModeColor) {
                SubModeColor subModeColor = (SubModeColor) subMode;
                for (int i = 0; i < subModeColor.enabled.length; i++) {
                    if (subModeColor.enabled[i]) {
                        partColors[i] = subModeColor.color;
                    }
                }
            }
            if(subMode instanceof SubModeColorV2) {
                SubModeColorV2 subModeColor = (SubModeColorV2) subMode;
                for (int i = 0; i < subModeColor.enabled.length; i++) {
                    if (subModeColor.enabled[i]) {
                        partColors[i] = subModeColor.color;
                    }
                }
            }
        }
        if (writeImmediately) {
            opResult.bleWrite(proType2, true);
        }
    }

}
