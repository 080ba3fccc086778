/*
 * Reads this light's state into BleInfo after connecting and relays the results.
 * createInitControllers queues version, time, delay-close, timer, switch, brightness and mode
 * reads. Each controller's reply arrives as an EventBus event. Its handler copies the data into
 * deviceInfo, reports writes through callback.onBleWrite and, in every handler but
 * onEventMultiScene, forwards the event with getBle().sendEvent. A mode reply chains one more read
 * (a multi-scene read for scenes, or bulb-color packets for color), and finishRead is called once
 * the mode is complete.
 */
package com.lanronia.h700123.ble;

import android.graphics.Color;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.DelayCloseController;
import com.lanronia.base2light.ble.controller.EventAutoTime;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventDelayClose;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h700123.adjust.BleInfo;
import com.lanronia.h700123.adjust.EventBulbColor;
import com.lanronia.h700123.adjust.SubModeColor;
import com.lanronia.h700123.adjust.SubModeScenes;
import com.lanronia.h700123.sku.Sku;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsBleReadManager<BleInfo> {
    public BleReadManager(BleInfo deviceInfo, IBle callback) {
        super(deviceInfo, callback);

    }

    private void sendBulbColorRead() {
        int groupCount = Sku.getChannelCount(deviceInfo.getDevice());
        /* Each read packet carries the colors of four bulbs. */
        int groups = groupCount / 4;
        // Rounds up to whole packets: 10 channels give 10 / 4 = 2 with remainder 2, so 3 packets;
        // 8 channels give exactly 2.
        groups = groupCount % 4 == 0 ? groups : groups + 1;
        // The controller requests each following packet itself, so only the first is started here.
        ReadBulbColorController controller = new ReadBulbColorController(groups);
        getBle().startControllers(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected AbsSingleController[] createInitControllers() {
        // Mode is read last, because its handler decides whether a follow-up read is needed before
        // finishRead. The two AutoTimeController indexes map to openTimer (0) and closeTimer (any
        // other) in onAutoTimeEvent.
        return new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                createSyncTimeController(),
                new DelayCloseController(),
                new AutoTimeController(0),
                new AutoTimeController(1),
                new SwitchController(),
                new BrightnessController(),
                new ModeController()
        };
    }

    @Override
    protected boolean shouldRetryConnect() {
        // Reconnect is retried only while the reboot flag is set.
        return UtilFlag.instance.isFlagSet("key_flag_rebooting");
    }

    /**
     * Read and write replies store the timer the same way. Only writes are reported to the
     * callback, with hasData as the success flag, and every event is forwarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAutoTimeEvent(EventAutoTime eventAutoTime) {
        boolean write = eventAutoTime.isWrite();
        boolean hasData = eventAutoTime.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onAutoTimeEvent() write = " + write + " ; result = " + hasData);
        }
        if (write) {
            if (hasData) {
                TimerInfo info = new TimerInfo();
                info.setOpen(eventAutoTime.isEnabled());
                info.openHour = eventAutoTime.getStartHour();
                info.openMin = eventAutoTime.getStartMinute();
                info.closeHour = eventAutoTime.getEndHour();
                info.closeMin = eventAutoTime.getEndMinute();
                info.repeat = eventAutoTime.getExtra();
                info.check();
                // Index 0 is the open timer; any other index is treated as the close timer.
                if (eventAutoTime.getIndex() == 0) {
                    deviceInfo.openTimer = info;
                } else {
                    deviceInfo.closeTimer = info;
                }
            }
            callback.onBleWrite(eventAutoTime.getProType(), hasData);
        } else {
            if (hasData) {
                TimerInfo info = new TimerInfo();
                info.setOpen(eventAutoTime.isEnabled());
                info.openHour = eventAutoTime.getStartHour();
                info.openMin = eventAutoTime.getStartMinute();
                info.closeHour = eventAutoTime.getEndHour();
                info.closeMin = eventAutoTime.getEndMinute();
                info.repeat = eventAutoTime.getExtra();
                info.check();
                if (eventAutoTime.getIndex() == 0) {
                    deviceInfo.openTimer = info;
                } else {
                    deviceInfo.closeTimer = info;
                }
            }
        }
        getBle().sendEvent(eventAutoTime);
    }

    /**
     * Same pattern as the timer handler: a reply with data updates deviceInfo.brightness, and a
     * write is reported to the callback even when it failed. The event is always forwarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness eventBrightness) {
        boolean write = eventBrightness.isWrite();
        boolean hasData = eventBrightness.hasData();
        if (write) {
            if (hasData) {
                int currentBrightness = eventBrightness.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "write brightness = " + currentBrightness);
                }
                deviceInfo.brightness = currentBrightness;
            }
            callback.onBleWrite(eventBrightness.getProType(), hasData);
        } else {
            if (hasData) {
                int currentBrightness = eventBrightness.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "read brightness = " + currentBrightness);
                }
                deviceInfo.brightness = currentBrightness;
            }
        }
        getBle().sendEvent(eventBrightness);
    }

    /**
     * Handles the final bulb-color reply from ReadBulbColorController. The stored mode is replaced
     * by a color-only Mode and the read finishes; an event without data is only forwarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBulbColorEvent(EventBulbColor event) {
        if (event.hasData()) {
            int groupCount = Sku.getChannelCount(deviceInfo.getDevice());
            LogInfra.Log.i(tag, "onBulbColorEvent");
            SubModeColor subModeColor = new SubModeColor();
            // colorValues has 24 slots, matching the 24 bulb slots the read controller collects.
            subModeColor.colorValues = new int[24];
            for (int i = 0; i < groupCount; i++) {
                // An all-zero triple is skipped, leaving that slot as 0 rather than opaque black.
                if (event.getColors()[i][0] != 0 || event.getColors()[i][1] != 0 || event.getColors()[i][2] != 0) {
                    // Bytes are read unsigned and alpha is forced to 255: bytes 0xFF, 0x00, 0x80
                    // give 0xFFFF0080.
                    subModeColor.colorValues[i] = Color.argb(255, BleUtil.unsignedByte(event.getColors()[i][0]), BleUtil.unsignedByte(event.getColors()[i][1]), BleUtil.unsignedByte(event.getColors()[i][2]));
                }
            }
            Mode mode = new Mode();
            mode.subMode = subModeColor;
            deviceInfo.mode = mode;
            finishRead();
        }
        getBle().sendEvent(event);
    }

    /**
     * When data is present, stores the enable flag, the total minutes and the minutes left. Only
     * writes are reported to the callback, and the event is always forwarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDelayClose(EventDelayClose eventDelayClose) {
        boolean hasData = eventDelayClose.hasData();
        if (hasData) {
            boolean open = eventDelayClose.isEnabled();
            int minutes = eventDelayClose.getDelay();
            int leftMinutes = eventDelayClose.getTimeout();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag,
                        "onEventDelayClose() open = " + open + " ; minutes = " + minutes + " ; leftMinutes = " + leftMinutes);
            }
            DelayInfo delayInfo = new DelayInfo();
            delayInfo.enable = open;
            delayInfo.minutes = minutes;
            delayInfo.leftMinutes = leftMinutes;
            deviceInfo.delayInfo = delayInfo;
        }
        if (eventDelayClose.isWrite()) {
            callback.onBleWrite(eventDelayClose.getProType(), hasData);
        }
        getBle().sendEvent(eventDelayClose);
    }

    /**
     * Completes the scene read started from onModeEvent and reports the outcome to
     * callback.onBleWrite, whether the event is a read or a write. It is not forwarded through
     * sendEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMultiScene(EventMultiScenes event) {
        boolean result = event.hasData();
        LogInfra.Log.w(tag, "EventMultiScene() , isWrite = " + event.isWrite() + ", result = " + result);
        if (result) {
            LogInfra.Log.w(tag, "code:" + event.getCode());
            SubModeScenes.ScenesType[] scenesTypes = SubModeScenes.ScenesType.values();
            int code = event.getCode();
            // The code is used as an ordinal of ScenesType. An out-of-range code keeps the
            // previous mode but still finishes the read.
            if (code >= 0 && code < scenesTypes.length) {
                SubModeScenes scene = new SubModeScenes();
                scene.scenesType = scenesTypes[code];
                Mode mode = new Mode();
                mode.subMode = scene;
                deviceInfo.mode = mode;
            }
            finishRead();
        }

        callback.onBleWrite(event.getProType(), result);

    }

    /**
     * For a reply with data, works out whether the device has just switched into color or scenes
     * and stores the new mode. It then either starts the matching follow-up read or reports and
     * forwards the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode eventMode) {
        boolean write = eventMode.isWrite();
        boolean hasData = eventMode.hasData();
        boolean currentIsColor = false;
        boolean currentIsScene = false;
        if (hasData) {
            AbsMode newMode = eventMode.getMode();
            // currentIsColor ends true only when the new sub-mode is color and the stored one is
            // absent or not color; e.g. scenes to color gives true, and color to color gives
            // false. The scene flag below follows the same rule.
            currentIsColor = newMode.subMode.subModeCommandType() == BleProtocol.sub_mode_color;
            if (currentIsColor) {

                if (deviceInfo.mode == null || deviceInfo.mode.subMode == null) {
                    currentIsColor = true;
                } else {
                    currentIsColor = deviceInfo.mode.subMode.subModeCommandType() != BleProtocol.sub_mode_color;
                }
            }
            currentIsScene = newMode.subMode.subModeCommandType() == BleProtocol.sub_mode_scenes;
            if (currentIsScene) {
                if (deviceInfo.mode == null || deviceInfo.mode.subMode == null) {
                    currentIsScene = true;
                } else {
                    currentIsScene = deviceInfo.mode.subMode.subModeCommandType() != BleProtocol.sub_mode_scenes;
                }
            }
            // Overwritten only after both flags are computed, since they compare against the
            // previous mode.
            deviceInfo.mode = newMode;

        }
        if (write) {
            if (hasData) {
                deviceInfo.mode = eventMode.getMode();
                // Each successful mode write counts one use of the mode's analytics name.
                String modeStr = ParamFixedValue.modeClickParam(deviceInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDevice(), modeStr);
                // After switching into scenes or color the handler returns early, so neither
                // onBleWrite nor sendEvent runs here. For scenes the controller is posted on the
                // EventBus rather than enqueued.
                if (currentIsScene) {
                    ScenesModeController controller = new ScenesModeController();
                    EventBus.getDefault().post(controller);
                    return;
                } else if (currentIsColor) {
                    sendBulbColorRead();
                    return;
                }
            }
            callback.onBleWrite(eventMode.getProType(), hasData);
        } else {
            if (hasData) {
                deviceInfo.mode = eventMode.getMode();
                // A read chooses the follow-up by sub-mode class: scenes queue a multi-scene read,
                // and color starts the bulb-color packets. In both cases the event is forwarded
                // now and finishRead waits for that follow-up; any other sub-mode finishes the
                // read at once.
                if (deviceInfo.mode.subMode instanceof SubModeScenes) {
                    enqueueMultipleController(new ScenesModeController());
                    getBle().sendEvent(eventMode);
                    return;
                } else if (deviceInfo.mode.subMode instanceof SubModeColor) {
                    sendBulbColorRead();
                    getBle().sendEvent(eventMode);
                    return;
                } else {
                    finishRead();
                }
            }
        }
        getBle().sendEvent(eventMode);
    }
}
