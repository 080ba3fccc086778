/*
 * Runs the BLE read and write cycle for the bulb-string device. loadDeviceInfo queues a batch of
 * read controllers. Each @Subscribe handler runs on the main thread, copies the reply into ExtV1
 * or bleInfo, reports write outcomes to opResult and forwards the event to the Ble. The mode reply
 * decides when reading is finished: for command type 11 it queues one color read per group of four
 * bulbs, and onEventBulbStringColor joins them into lastRgbSet before calling notifyInfoOver;
 * other types finish at once. A write that switches into type 9 makes sendSceneModel post the
 * locally stored scene.
 */
package com.lanronia.bulblightstringv1.adjust.v1;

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
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.ble.AbsBleOpV1;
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

public class BleOpV1 extends AbsBleOpV1 {
    /**
     * Shared state written by the handlers below as replies arrive.
     */
    private ExtV1 ext;
    /**
     * Colors gathered across group replies, four entries per group; a new array is made each time
     * group 1 arrives.
     */
    private int[] lastRgbSet;

    public BleOpV1(BleInfo bleInfo, ExtV1 ext) {
        super(bleInfo);
        this.ext = ext;
    }

    @Override
    public AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected void prepareOp() {
    }

    @Override
    protected void loadDeviceInfo() {
        // The phone's current time is taken once and sent in the sync-time controller.
        SyncTimeInfo syncTimeInfo = SyncTimeInfo.now();
        // ModeController is listed last; its reply is what leads to notifyInfoOver, directly or
        // after the color-group reads.
        AbsSingleController[] controllers = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SyncTimeController(syncTimeInfo.hour, syncTimeInfo.minute, syncTimeInfo.second, syncTimeInfo.weekday),
                new NewTimerV1Controller(0xff),
                new WakeUpController(),
                new SleepController(),
                new BulbNumController(),
                new BrightnessController(),
                new SwitchController(),
                new ModeController()
        };
        getBle().startControllers(controllers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        boolean hasData = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventBrightness() write = " + isWrite + " ; result = " + hasData);
        }
        // The stored brightness changes only when the reply carries data; a failed write leaves
        // the old value.
        if (hasData) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventBrightness() brightness = " + brightness);
            }
            ext.brightness = brightness;
        }
        // Only writes report to opResult, with the data flag as the success result; plain reads do
        // not.
        if (isWrite) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        // Every event is forwarded, so the Ble sees replies whatever their result.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbNum(EventBulbNum event) {
        boolean hasData = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventBulbNum() write = " + isWrite + " ; result = " + hasData);
        }
        if (hasData) {
            int num = event.getNum();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventBulbNum() num = " + num);
            }
            ext.bulbNum = num;
        }
        // On data, the setting result is posted with the grid size for this device and the new
        // bulb count.
        if (hasData) {
            int[] gridSize = Support.getGridSize(bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode);
            EventBulbSettingResult.post(true, gridSize[0], gridSize[1], ext.bulbNum);
        }
        if (isWrite) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColor(EventBulbStringColor event) {
        // Without data, nothing is stored and the event is only forwarded.
        if (event.hasData()) {
            BulbGroupColor color = event.color;
            int group = color.groupNum;//分组号从1开始
            int bulbStringMaxNum = Support.getCellCount(bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode);
            // Rounds up to whole groups of four, e.g. 10 cells give 2 + 1 = 3 groups and 8 cells
            // give 2.
            int maxGroup = bulbStringMaxNum / 4 + (bulbStringMaxNum % 4 == 0 ? 0 : 1);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventBulbStringColor() bulbStringMaxNum = " + bulbStringMaxNum + " ; maxGroup = " + maxGroup + " ； group = " + group);
            }
            // Group 1 starts a fresh buffer of maxGroup * 4 entries, e.g. 12 slots for 10 cells.
            if (group == 1) {
                lastRgbSet = new int[maxGroup * 4];
            }
            int[] colors = color.colors;
            // Group numbers start at 1, so group 3 writes from slot 8; Math.max keeps a group 0 at
            // slot 0.
            int start = Math.max(group - 1, 0) * 4;
            System.arraycopy(colors, 0, lastRgbSet, start, colors.length);
            // The last group completes the buffer, which becomes a color sub-mode on bleInfo
            // before device info is reported as complete.
            if (group == maxGroup) {//最后一组，表示已经全部接收
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BleOpV1", "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(lastRgbSet));
                }
                SubModeColor subModeColor = new SubModeColor();
                subModeColor.rgbSet = lastRgbSet;
                AbsMode mode = new Mode();
                mode.subMode = subModeColor;
                bleInfo.mode = mode;
                notifyInfoOver();
            }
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
    public void onEventMode(EventMode event) {
        boolean hasData = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMode() write = " + isWrite + " ; result = " + hasData);
        }
        // Both flags compare the new mode with the one still on bleInfo, so they must be worked
        // out before bleInfo.mode is replaced.
        boolean needMulSceneV2 = false;
        boolean needAdapterBulbString = false;
        if (hasData) {
            AbsMode mode = event.getMode();
            // True only when the new mode is type 11 and the previous mode was absent or of
            // another type.
            needAdapterBulbString =
                    mode.subMode.subModeCommandType() == 11
                            && (bleInfo.mode == null || bleInfo.mode.subMode == null || bleInfo.mode.subMode.subModeCommandType() != 11);
            // Same test for type 9, used to resend the stored scene after switching into it.
            needMulSceneV2 =
                    mode.subMode.subModeCommandType() == 9
                            && (bleInfo.mode == null || bleInfo.mode.subMode == null || bleInfo.mode.subMode.subModeCommandType() != 9);
            bleInfo.mode = mode;
        }
        if (isWrite) {
            if (hasData) {
                // Analytics use the mode just stored on bleInfo, so this runs only when the reply
                // carried one.
                String modeName = ParamFixedValue.modeClickParam(bleInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleInfo.sku, modeName);
            }
            if (hasData) {
                // When switching into type 11, color-group reads are queued and opResult is not
                // called in this branch.
                if (needAdapterBulbString) {
                    addBulbStringControllers();
                } else {
                    opResult.bleWrite(event.getProType(), true);
                }
                if (needMulSceneV2) {
                    sendSceneModel();
                }
            } else {
                // A write with no data is reported as failed.
                opResult.bleWrite(event.getProType(), false);
            }
        } else {
            if (hasData) {
                // On a read, type 11 still needs its colors, so completion waits for the last
                // color group; any other mode completes now.
                if (bleInfo.mode.subMode.subModeCommandType() == 11) {
                    addBulbStringControllers();
                } else {
                    notifyInfoOver();
                }
            }
        }
        getBle().sendEvent(event);
    }

    // Bulb colors are read in groups of four bulbs
    private void addBulbStringControllers() {
        // One controller per group of four cells, e.g. 10 cells give controllers for groups 1, 2
        // and 3.
        int cellCount = Support.getCellCount(bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode);
        int maxGroup = cellCount / 4 + (cellCount % 4 == 0 ? 0 : 1);
        AbsSingleController[] controller = new AbsSingleController[maxGroup];
        for (int i = 0; i < maxGroup; i++) {
            // Group numbers start at 1 to match how onEventBulbStringColor places each reply.
            controller[i] = new BulbStringColorController(i + 1);
        }
        getBle().addControllers(controller);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultiScenes(EventMultiScenes event) {
        boolean hasData = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventMultiScenes() write = " + isWrite + " ; result = " + hasData + " ; code = " + event.getSceneId());
        }
        // Only a write with data changes bleInfo.mode; read replies are forwarded without storing
        // anything.
        if (isWrite) {
            if (hasData) {
                SubModeScenes subModeScenes = new SubModeScenes();
                // Turns the device id back into the scene code, e.g. sceneId 4 gives scene 3.
                subModeScenes.scene = event.getSceneId() - 1;
                AbsMode mode = new Mode();
                mode.subMode = subModeScenes;
                bleInfo.mode = mode;
            }
            opResult.bleWrite(event.getProType(), hasData);
        }
        // Forwarded with sendMultipleEvent, unlike the other handlers, which use sendEvent.
        getBle().sendMultipleEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventNewTimerV1(EventNewTimeV1 event) {
        boolean hasData = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventNewTimerV1()  write = " + isWrite + " ; result = " + hasData);
        }
        if (hasData) {
            int group = event.getTimerIndex();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("BleOpV1", "onEventNewTimerV1() group = " + group);
            }
            List<Timer> timerList = event.getTimers();
            // Index 0xFF carries all four timers and reads the first four list entries in order.
            if (group == 0xFF) {//全部定时
                ext.timerGroup0 = timerList.get(0);
                ext.timerGroup1 = timerList.get(1);
                ext.timerGroup2 = timerList.get(2);
                ext.timerGroup3 = timerList.get(3);
            } else {
                // A single-timer reply uses the first entry; an index outside 0–3 changes no
                // stored timer, but the result is still posted.
                Timer timer = timerList.get(0);
                if (group == 0) {
                    ext.timerGroup0 = timer;
                } else if (group == 1) {
                    ext.timerGroup1 = timer;
                } else if (group == 2) {
                    ext.timerGroup2 = timer;
                } else if (group == 3) {
                    ext.timerGroup3 = timer;
                }
            }
            // The result always carries all four timer groups, including those not in this reply.
            TimerResultEvent.postSuccess(isWrite,
                    NewTimerV1.fromTimer(ext.timerGroup0),
                    NewTimerV1.fromTimer(ext.timerGroup1),
                    NewTimerV1.fromTimer(ext.timerGroup2),
                    NewTimerV1.fromTimer(ext.timerGroup3));
        } else {
            // A failure is posted only for writes; a read with no data posts nothing.
            if (isWrite) {
                TimerResultEvent.postFailure(true);
            }
        }
        if (isWrite) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSleep(EventSleep event) {
        boolean hasData = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventSleep()  write = " + isWrite + " ; result = " + hasData);
        }
        // The info is built from the reply, passed through check(), stored in ext and posted with
        // the write flag.
        if (hasData) {
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.enable = event.getStartHour();
            sleepInfo.startBri = event.getStartMinute();
            sleepInfo.closeTime = event.getEndHour();
            sleepInfo.curTime = event.getEndMinute();
            sleepInfo.check();
            this.ext.sleepInfo = sleepInfo;
            SleepSucEvent.post(isWrite, sleepInfo);
        }
        if (isWrite) {
            opResult.bleWrite(event.getProType(), hasData);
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
            bleInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSyncTime(EventSyncTime event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventSyncTime()");
        }
        // Time sync replies change no state and are only forwarded.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventWakeUp(EventWakeUp event) {
        boolean hasData = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleOpV1", "onEventWakeUp()  write = " + isWrite + " ; result = " + hasData);
        }
        // As for sleep, the info is built from the reply, passed through check(), stored and
        // posted with the write flag.
        if (hasData) {
            WakeUpInfo wakeUpInfo = new WakeUpInfo();
            wakeUpInfo.enable = event.getHour();
            wakeUpInfo.endBri = event.getMinute();
            wakeUpInfo.wakeHour = event.getDuration();
            wakeUpInfo.wakeMin = event.getVolume();
            wakeUpInfo.wakeTime = event.getBrightness();
            wakeUpInfo.repeat = event.getEffect();
            wakeUpInfo.check();
            ext.wakeUpInfo = wakeUpInfo;
            WakeupSucEvent.post(isWrite, wakeUpInfo);
        }
        if (isWrite) {
            opResult.bleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

    @Override
    protected String getLogTag() {
        return "BleOpV1";
    }

    /**
     * Builds the same payload as ScenesFragment.sendScene from the locally stored extension, with
     * no validity check or default fallback.
     */
    private void sendSceneModel() {
        AbsMode mode = bleInfo.mode;
        ISubMode subMode;
        // Nothing is sent unless the current mode is a scenes mode.
        if (mode != null && (subMode = mode.subMode) instanceof SubModeScenes) {
            int code = ((SubModeScenes) subMode).scene;
            ScenesConfig.ScenesExt ext = ScenesConfig.getLocalExt(code);
            // A scene with no stored extension sends nothing.
            if (ext != null) {
                MultiSceneModel sceneModel = new MultiSceneModel();
                // The device id is the scene code plus one, as in ScenesFragment.
                sceneModel.sceneId = (code + 1);
                sceneModel.subMode = code;
                sceneModel.speed = ext.speed;
                int[] colors = ext.color;
                if (colors != null && colors.length > 0) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    for (int color : colors) {
                        int[] rgb = UtilColor.toRgbInts(color);
                        byte[] nums = new byte[]{(byte) rgb[0], (byte) rgb[1], (byte) rgb[2]};
                        out.write(nums, 0, nums.length);
                    }
                    sceneModel.data = out.toByteArray();
                    StreamUtil.closeStream(out);
                }
                EventBus.getDefault().post(sceneModel);
            }
        }
    }
}
