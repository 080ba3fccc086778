/*
 * Talks to a bulb light string over BLE: onReadDeviceInfo and prepareInfo queue controllers on the
 * shared Ble, and each reply comes back as an EventBus event handled on the main thread. The
 * handlers store what they read in the ExtV1 passed to the constructor or in bleIotInfo, report
 * write results through opResult, and forward the event to the Ble. A mode reply decides when info
 * is ready: color mode first adds one color-group controller per four cells, and the last group's
 * reply builds the color set and calls onInfoReady; any other mode calls it at once. Group 1 must
 * arrive before the other groups, because it allocates the buffer they fill.
 */
package com.lanronia.bulblightstringv1.adjust.v2;

import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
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
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.ble.AbsBleOp;
import com.lanronia.bulblightstringv1.adjust.setting.EventBulbSettingResult;
import com.lanronia.bulblightstringv1.ble.Ble;
import com.lanronia.bulblightstringv1.ble.BulbGroupColor;
import com.lanronia.bulblightstringv1.ble.BulbNumController;
import com.lanronia.bulblightstringv1.ble.BulbStringColorController;
import com.lanronia.bulblightstringv1.ble.EventBulbNum;
import com.lanronia.bulblightstringv1.ble.EventBulbStringColor;
import com.lanronia.bulblightstringv1.ble.EventMultiScenes;
import com.lanronia.bulblightstringv1.ble.Mode;
import com.lanronia.bulblightstringv1.ble.ModeController;
import com.lanronia.bulblightstringv1.ble.MultiSceneModel;
import com.lanronia.bulblightstringv1.ble.ScenesConfig;
import com.lanronia.bulblightstringv1.ble.SubModeColor;
import com.lanronia.bulblightstringv1.ble.SubModeScenes;
import com.lanronia.bulblightstringv1.pact.Support;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV2 extends AbsBleOp {
    /**
     * Collects group colors across replies, four slots per group: group 1 allocates it, and the
     * last group hands the array itself over as the mode's rgbSet.
     */
    private int[] rgbBuffer;
    /**
     * Filled by the handlers below; it comes from the constructor's caller, so that caller sees
     * every value recorded here.
     */
    private ExtV1 ext;

    public BleOpV2(BleIotInfo bleIotInfo, ExtV1 adjustInfoV1) {
        super(bleIotInfo);
        this.ext = adjustInfoV1;
    }

    /**
     * Adds one color-read controller per group, numbered from 1 in ascending order, so the replies
     * reach onEventBulbStringColor in that order. Example: 10 cells gives 10 / 4 = 2, plus 1 for
     * the remainder, so groups 1 to 3.
     */
    private void initBulbStringControllers() {
        int length = Support.getCellCount(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
        // one color group per 4 bulbs
        int stringCount = length / 4 + (length % 4 == 0 ? 0 : 1);
        AbsSingleController[] controllers = new AbsSingleController[stringCount];
        for (int i = 0; i < controllers.length; i++) {
            int groupNum = i + 1;
            controllers[i] = new BulbStringColorController(groupNum);
        }
        getBle().addControllers(controllers);
    }

    /**
     * Does nothing unless the current mode is a scene mode with a locally stored config; otherwise
     * it posts that scene's speed and colors on the default EventBus.
     */
    private void postMultiSceneModel() {
        AbsMode mode = bleIotInfo.mode;
        if (null == mode) {
            return;
        }
        ISubMode iSubMode = mode.subMode;
        if (iSubMode instanceof SubModeScenes) {
            int scene = ((SubModeScenes) iSubMode).scene;
            ScenesConfig.ScenesExt scenesExt = ScenesConfig.getLocalExt(scene);
            if (null != scenesExt) {
                MultiSceneModel multiSceneModel = new MultiSceneModel();
                // Scene ids on the model are one-based and the sub-mode scene is zero-based;
                // onEventMultiScenes applies the reverse shift. Example: scene 0 posts sceneId 1.
                multiSceneModel.sceneId = scene + 1;
                multiSceneModel.subMode = scene;
                multiSceneModel.speed = scenesExt.speed;
                int[] color = scenesExt.color;
                // Packs each color as three bytes in red, green, blue order, so n colors give 3n
                // bytes; with no colors the data field is not assigned.
                if (null != color && color.length > 0) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    for (int i = 0; i < color.length; i++) {
                        int[] rgb = UtilColor.toRgbInts(color[i]);
                        byte[] bytes = new byte[]{(byte) rgb[0], (byte) rgb[1], (byte) rgb[2]};
                        baos.write(bytes, 0, bytes.length);
                    }
                    multiSceneModel.data = baos.toByteArray();
                    StreamUtil.closeStream(baos);
                }
                EventBus.getDefault().post(multiSceneModel);
            }
        }
    }

    @Override
    public AbsBle getBle() {
        // Every controller and event of this op goes through this one shared instance.
        return Ble.instance;
    }

    @Override
    protected String getTag() {
        return "BleOpV2";
    }

    @Override
    protected void onReadDeviceInfo() {
        // Taken once, so hour, minute, second and weekday all come from the same moment.
        SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
        // Index 255 asks for every timer; onEventNewTimerV1 then reads four timers from the reply.
        // The mode reply at the end drives onEventMode, which either adds the color-group reads or
        // calls onInfoReady.
        AbsSingleController[] controllers4SoftInfo = {
                new SoftVersionController(),
                new HardVersionController(),
                new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second, syncTimeInfo.weekday),
                new NewTimerV1Controller(255),
                new WakeUpController(),
                new SleepController(),
                new BulbNumController(),
                new BrightnessController(),
                new SwitchController(),
                new ModeController()
        };
        getBle().startControllers(controllers4SoftInfo);
    }

    @Override
    protected void prepareInfo() {
        // Queues the Wi-Fi module's soft version, hard version and MAC reads in that order; their
        // replies go to the three Wi-Fi handlers at the end.
        AbsSingleController[] controllers = {
                new WifiSoftVersionController(),
                new WifiHardVersionController(),
                new WifiMacController()
        };
        getBle().addControllers(controllers);
    }


    /**
     * Same pattern as most handlers: store the value only when the event has data, report to
     * opResult only for writes, and always forward the event through sendEvent, whatever the
     * result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) LogInfra.Log.i(getTag(), "onEventBrightness() write = " + write + " ; result = " + result);
        if (result) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) LogInfra.Log.i(getTag(), "onEventBrightness() brightness = " + brightness);
            // Kept in ext only; bleIotInfo is not touched here.
            ext.brightness = brightness;
        }
        if (write) opResult.bleWrite(event.getProType(), result);
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbNum(EventBulbNum event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) LogInfra.Log.i(getTag(), "onEventBulbNum() write = " + write + " ; result = " + result);
        if (result) {
            int num = event.getNum();
            if (LogInfra.openLog()) LogInfra.Log.i(getTag(), "onEventBulbNum() num = " + num);
            // Replaces ExtV1's default of 1.
            ext.bulbNum = num;
        }
        // Runs for reads and writes alike, posting the grid size from Support with the stored bulb
        // count.
        if (result) {
            int[] size = Support.getGridSize(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
            EventBulbSettingResult.post(true, size[0], size[1], ext.bulbNum);
        }
        if (write) opResult.bleWrite(event.getProType(), result);
        getBle().sendEvent(event);
    }

    /**
     * Places each group's colors at offset (group - 1) * 4. Example: with 10 cells, maxGroup is 3;
     * group 2 copies into slots 4 to 7, and the reply for group 3 completes the set, stores it as
     * a color sub-mode and calls onInfoReady.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColor(EventBulbStringColor event) {
        if (event.hasData()) {
            BulbGroupColor color = event.color;
            int groupNum = color.groupNum;
            int length = Support.getCellCount(bleIotInfo.goodsType, bleIotInfo.pactType, bleIotInfo.pactCode);
            int maxGroup = length / 4 + (length % 4 == 0 ? 0 : 1);
            if (LogInfra.openLog())
                LogInfra.Log.i(getTag(), "onEventBulbStringColor() bulbStringMaxNum = " + length + " ; maxGroup = " + maxGroup + " ； group = " + groupNum);
            // A new array for every group 1 means the set handed over earlier as rgbSet is never
            // written again by a later round.
            if (groupNum == 1) {
                rgbBuffer = new int[maxGroup * 4];
            }
            int[] colors = color.colors;
            int len = colors.length;
            // Math.max maps a group number of 0 to offset 0 instead of a negative one.
            int dstPos = Math.max(groupNum - 1, 0) * 4;
            System.arraycopy(colors, 0, rgbBuffer, dstPos, len);
            // Only the last group completes the mode; earlier groups just fill the buffer and
            // forward the event.
            if (groupNum == maxGroup) {
                if (LogInfra.openLog())
                    LogInfra.Log.i(getTag(), "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(rgbBuffer));
                SubModeColor colorMode = new SubModeColor();
                colorMode.rgbSet = rgbBuffer;
                Mode mode = new Mode();
                mode.subMode = colorMode;
                // Replaces the whole mode object, so any earlier sub-mode is dropped.
                bleIotInfo.mode = mode;
                onInfoReady();
            }
        }
        // Forwarded even when the event has no data.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) LogInfra.Log.i(getTag(), "onEventHardVersion() hardVersion = " + hardVersion);
            bleIotInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) LogInfra.Log.i(getTag(), "onEventMode() write = " + write + " ; result = " + result);
        // Set only when the mode changes into color or scene mode from another mode or from no
        // known mode, so a repeated mode skips the extra work.
        boolean isToBulbString = false;
        boolean isToMultiScene = false;
        if (result) {
            AbsMode mode = event.getMode();
            int commandType = mode.subMode.subModeCommandType();
            // 11: bulb string color mode, 9: multi-scene mode
            if (commandType == 11 && (null == bleIotInfo.mode || null == bleIotInfo.mode.subMode || bleIotInfo.mode.subMode.subModeCommandType() != 11)) {
                isToBulbString = true;
            }
            if (commandType == 9 && (null == bleIotInfo.mode || null == bleIotInfo.mode.subMode || bleIotInfo.mode.subMode.subModeCommandType() != 9)) {
                isToMultiScene = true;
            }
            // Must come after the two checks above, which read the previous mode.
            bleIotInfo.mode = mode;
        }
        if (write) {
            if (result) {
                // bleIotInfo.mode already holds the new mode here, so analytics record the mode
                // just written.
                String clickParam = ParamFixedValue.modeClickParam(bleIotInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleIotInfo.sku, clickParam);
            }
            if (result) {
                boolean needSucEvent = true;
                // Switching into color mode reports no success here; the color-group reads are
                // added instead.
                if (isToBulbString) {
                    initBulbStringControllers();
                    needSucEvent = false;
                }
                if (needSucEvent) opResult.bleWrite(event.getProType(), true);
                // The scene's stored speed and colors are posted after the write result has been
                // reported.
                if (isToMultiScene) postMultiSceneModel();
            } else {
                opResult.bleWrite(event.getProType(), false);
            }
        } else if (result) {
            // On a read, color mode cannot be ready until the last color group arrives, so
            // onInfoReady is left to onEventBulbStringColor; every other mode is ready at once.
            if (bleIotInfo.mode.subMode.subModeCommandType() == 11) {
                initBulbStringControllers();
            } else {
                onInfoReady();
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultiScenes(EventMultiScenes event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        int sceneId = event.getSceneId();
        if (LogInfra.openLog()) LogInfra.Log.i(getTag(), "onEventMultiScenes() write = " + write + " ; result = " + result + " ; code = " + sceneId);
        if (write) {
            if (result) {
                SubModeScenes scenes = new SubModeScenes();
                scenes.scene = sceneId - 1;
                Mode mode = new Mode();
                mode.subMode = scenes;
                bleIotInfo.mode = mode;
            }
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendMultipleEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) LogInfra.Log.i(getTag(), "onEventNewTimerV1()  write = " + write + " ; result = " + result);
        if (result) {
            int group = event.getTimerIndex();
            if (LogInfra.openLog()) LogInfra.Log.i(getTag(), "onEventNewTimerV1() group = " + group);
            List<Timer> timers = event.getTimers();
            if (group == 255) {
                ext.firstTimer = timers.get(0);
                ext.secondTimer = timers.get(1);
                ext.thirdTimer = timers.get(2);
                ext.fourthTimer = timers.get(3);
            } else {
                Timer timer = timers.get(0);
                if (group == 0) {
                    ext.firstTimer = timer;
                } else if (group == 1) {
                    ext.secondTimer = timer;
                } else if (group == 2) {
                    ext.thirdTimer = timer;
                } else if (group == 3) {
                    ext.fourthTimer = timer;
                }
            }
            TimerResultEvent.postSuccess(write,
                    NewTimerV1.fromTimer(ext.firstTimer),
                    NewTimerV1.fromTimer(ext.secondTimer),
                    NewTimerV1.fromTimer(ext.thirdTimer),
                    NewTimerV1.fromTimer(ext.fourthTimer)
            );
        } else if (write) {
            TimerResultEvent.postFailure(true);
        }
        if (write) opResult.bleWrite(event.getProType(), result);
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) LogInfra.Log.i(getTag(), "onEventSleep()  write = " + write + " ; result = " + result);
        if (result) {
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = event.getStartHour();
            sleepInfo.startBri = event.getStartMinute();
            sleepInfo.closeTime = event.getEndHour();
            sleepInfo.curTime = event.getEndMinute();
            sleepInfo.check();
            ext.sleepInfo = sleepInfo;
            SleepSucEvent.post(write, sleepInfo);
        }
        if (write) opResult.bleWrite(event.getProType(), result);
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) LogInfra.Log.i(getTag(), "onEventSoftVersion() softVersion = " + softVersion);
            bleIotInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        if (LogInfra.openLog()) LogInfra.Log.i(getTag(), "onEventSyncTime()");
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) LogInfra.Log.i(getTag(), "onEventWakeUp()  write = " + write + " ; result = " + result);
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
            WakeupSucEvent.post(write, wakeUpInfo);
        }
        if (write) opResult.bleWrite(event.getProType(), result);
        getBle().sendEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiHardVersion(EventWifiHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getWifiHardVersion();
            if (LogInfra.openLog()) LogInfra.Log.i(getTag(), "onEventWifiHardVersion() hardVersion = " + hardVersion);
            if (!TextUtils.isEmpty(hardVersion)) {
                // Worked out before the assignment below, so it reflects the state before this
                // reply.
                boolean sync = TextUtils.isEmpty(ext.wifiSoftVersion) || TextUtils.isEmpty(ext.wifiHardVersion);
                ext.wifiHardVersion = hardVersion;
                if (sync) syncWifiVersion(ext.wifiSoftVersion, hardVersion);
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiMac(EventWifiMac event) {
        if (event.hasData()) {
            String macAddress = event.getMacAddress();
            if (LogInfra.openLog()) LogInfra.Log.i(getTag(), "onEventWifiMac()");
            if (!TextUtils.isEmpty(macAddress)) {
                boolean update = TextUtils.isEmpty(bleIotInfo.wifiMac);
                bleIotInfo.wifiMac = macAddress;
                if (update) updateWifiMac(macAddress);
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWifiSoftVersion(EventWifiSoftVersion event) {
        if (event.hasData()) {
            String wifiSoftVersion = event.getWifiSoftVersion();
            if (LogInfra.openLog()) LogInfra.Log.i(getTag(), "onEventWifiSoftVersion() softVersion = " + wifiSoftVersion);
            // Only stored here; the sync happens in onEventWifiHardVersion, which reads this
            // value.
            if (!TextUtils.isEmpty(wifiSoftVersion)) ext.wifiSoftVersion = wifiSoftVersion;
        }
        getBle().sendEvent(event);
    }

}
