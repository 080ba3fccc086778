/*
 * Keeps the cached BleInfo in step with Bluetooth replies. The base read manager runs the
 * controllers listed in createInitControllers, and each reply arrives on the EventBus as an event
 * that one of the @Subscribe handlers below turns into fields on deviceInfo. Write replies report
 * back through callback.onBleWrite, and read replies may post a success event for the timer, sleep
 * or wake-up screens. Most paths then hand the event back to the shared H7024Ble. The mode reply
 * ends the initial read, unless the mode needs per-bulb colours; then a ReadBulbColorController
 * fetches them first and onBulbColorEvent calls finishRead.
 */
package com.lanronia.h7024.ble;

import android.graphics.Color;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.TimerSucEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventAutoTime;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventSleep;
import com.lanronia.base2light.ble.controller.EventWakeUp;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h7024.adjust.BleInfo;
import com.lanronia.h7024.adjust.mode.H7024ScenesConfig;
import com.lanronia.h7024.adjust.mode.H7024SubModeColor;
import com.lanronia.h7024.adjust.mode.Mode;
import com.lanronia.h7024.adjust.mode.MultiSceneModel;
import com.lanronia.h7024.adjust.mode.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H7024BleReadManager extends AbsBleReadManager<BleInfo> {
    public H7024BleReadManager(BleInfo deviceInfo, IBle Ble) {
        super(deviceInfo, Ble);
    }

    @Override
    protected AbsBle getBle() {
        // Replies are handed back and the bulb colour read is started on this one shared instance,
        // so every handler here talks to the same connection.
        return H7024Ble.instance;
    }

    @Override
    protected AbsSingleController[] createInitControllers() {
        // The two AutoTimeController entries differ only in the 0 or 1 passed in, and
        // onAutoTimeEvent stores a reply with index 0 in timer1 and any other index in timer2.
        // BulbNumController and H7024ModeController are handled by onBulbNumEvent and onModeEvent
        // in this class.
        return new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                createSyncTimeController(),
                new WakeUpController(),
                new SleepController(),
                new AutoTimeController(0),
                new AutoTimeController(1),
                new BulbNumController(),
                new SwitchController(),
                new BrightnessController(),
                new H7024ModeController()
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAutoTimeEvent(EventAutoTime event) {
        // A write reply changes the cache only when it carries data, but it always reports to the
        // callback, so a failed write still reaches the UI with false. A read reply with data
        // updates the cache and posts TimerSucEvent, and a failed read changes nothing.
        final boolean idWrite = event.isWrite();
        final boolean result = event.hasData();
        if (idWrite) {
            if (result) {
                TimerInfo info = new TimerInfo();
                info.setOpen(event.isOpen());
                info.openHour = event.getStartHour();
                info.openMin = event.getStartMinute();
                info.closeHour = event.getEndHour();
                info.closeMin = event.getEndMinute();
                info.repeat = event.getExtra();
                info.check();
                if (event.getIndex() == 0) {
                    deviceInfo.timer1 = info;
                } else {
                    deviceInfo.timer2 = info;
                }
            }
            callback.onBleWrite(event.getProType(), result);
        } else if (result) {
            TimerInfo info = new TimerInfo();
            info.setOpen(event.isOpen());
            info.openHour = event.getStartHour();
            info.openMin = event.getStartMinute();
            info.closeHour = event.getEndHour();
            info.closeMin = event.getEndMinute();
            info.repeat = event.getExtra();
            info.check();
            if (event.getIndex() == 0) {
                deviceInfo.timer1 = info;
            } else {
                deviceInfo.timer2 = info;
            }
            // Both cached timers are posted even though one reply changes only one of them, so
            // listeners always receive the pair.
            TimerSucEvent.post(false, deviceInfo.timer1, deviceInfo.timer2);
        }
        // The event goes back to the BLE layer for every outcome, write or read, success or
        // failure.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        final boolean idWrite = event.isWrite();
        final boolean result = event.hasData();
        if (idWrite) {
            if (result) {
                // Only a reply with data changes deviceInfo.brightness; a failed write keeps the
                // old value and only reports false to the callback.
                int bri = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "write brightness = " + bri);
                }
                deviceInfo.brightness = bri;
            }
            callback.onBleWrite(event.getProType(), result);
        } else if (result) {
            int bri = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "read brightness = " + bri);
            }
            deviceInfo.brightness = bri;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBulbColorEvent(EventBulbColor event) {
        // Unlike the other handlers this one uses ThreadMode.MAIN, so EventBus delivers it at once
        // when it is posted from the main thread instead of queueing it.
        if (event.hasData()) {
            LogInfra.Log.i(tag, "onBulbColorEvent");
            H7024SubModeColor subMode = new H7024SubModeColor();
            // The 24 slots match the 24-by-3 buffer that ReadBulbColorController fills, six groups
            // of four bulbs.
            subMode.lightColor = new int[24];
            for (int i = 0; i < 24; i++) {
                // A slot whose three bytes are all zero stays 0 in lightColor instead of becoming
                // opaque black; any other slot gets alpha 255 with each channel passed through
                // BleUtil.getUnsignedByte.
                if (event.getColors()[i][0] != 0 || event.getColors()[i][1] != 0 || event.getColors()[i][2] != 0) {
                    subMode.lightColor[i] = Color.argb(255, BleUtil.getUnsignedByte(event.getColors()[i][0]), BleUtil.getUnsignedByte(event.getColors()[i][1]), BleUtil.getUnsignedByte(event.getColors()[i][2]));
                }
            }
            AbsMode mode = new Mode();
            mode.subMode = subMode;
            deviceInfo.mode = mode;
            // The fresh colour mode replaces the one from the mode reply, and finishRead here
            // completes the initial read that onModeEvent left open when it started the colour
            // read.
            finishRead();
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBulbNumEvent(EventBulbNum event) {
        final boolean idWrite = event.isWrite();
        final boolean result = event.hasData();
        if (idWrite) {
            if (result) {
                // Write and read replies store the bulb count the same way; the write path also
                // reports to the callback.
                deviceInfo.bulbNum = event.getBulbNum();
            }
            callback.onBleWrite(event.getProType(), result);
        } else if (result) {
            deviceInfo.bulbNum = event.getBulbNum();
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultiScenes(EventMultiScenes event) {
        // Only write replies change state; a read reply is just handed back below.
        final boolean result = event.hasData();
        final boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventMultiScenes() write = " + isWrite + " ; result = " + result + " ; code = " + event.getScene());
        }
        if (isWrite) {
            if (result) {
                SubModeScenes subMode = new SubModeScenes();
                // The scene code on the wire is one more than SubModeScenes.type, the inverse of
                // sendScenes, which writes code = type + 1; for example, code 3 becomes type 2.
                subMode.type = event.getScene() - 1;
                AbsMode mode = new Mode();
                mode.subMode = subMode;
                deviceInfo.mode = mode;
            }
            callback.onBleWrite(event.getProType(), result);
        }
        // sendMultipleEvent is used here because these replies come from ScenesModeController, an
        // AbsMultipleController.
        getBle().sendMultipleEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event) {
        final boolean idWrite = event.isWrite();
        final boolean result = event.hasData();
        // These flags start a second step after a write. They are set only when the new mode has
        // command type 11 or 9 and the cached mode is missing or has a different type. That
        // comparison has to run before deviceInfo.mode is replaced below.
        boolean send2Colors = false;
        boolean sendScenesParams = false;
        if (result) {
            AbsMode mode = event.getMode();
            if (mode.subMode.subModeCommandType() == 11) {
                if (deviceInfo.mode == null || deviceInfo.mode.subMode == null || deviceInfo.mode.subMode.subModeCommandType() != 11) {
                    send2Colors = true;
                }
            }
            if (mode.subMode.subModeCommandType() == 9) {
                if (deviceInfo.mode == null || deviceInfo.mode.subMode == null || deviceInfo.mode.subMode.subModeCommandType() != 9) {
                    sendScenesParams = true;
                }
            }
            // Any reply with data overwrites the cache here, so the later assignments in both
            // branches store the same event mode again.
            deviceInfo.mode = mode;
        }
        if (idWrite) {
            if (result) {
                deviceInfo.mode = event.getMode();
            }
            if (deviceInfo.mode != null) {
                // Usage analytics are recorded for every write reply, even a failed one, as long
                // as some mode is cached.
                String mode = ParamFixedValue.modeClickParam(deviceInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDevice(), mode);
            }

            // A switch into type 9 then sends the stored scene preset, and a switch into type 11
            // reads the bulb colours. Both return early without callback.onBleWrite or sendEvent
            // for this event.
            if (sendScenesParams) {
                sendScenes();
                return;
            } else if (send2Colors) {
                readBulbColors();
                return;
            } else {
                callback.onBleWrite(event.getProType(), result);
            }
        } else if (result) {
            deviceInfo.mode = event.getMode();
            // Reading a colour mode does not finish the read yet: the per-bulb colours are fetched
            // first and onBulbColorEvent calls finishRead. The event is handed back here because
            // the early return skips the sendEvent at the end. Any other mode finishes the read at
            // once.
            if (deviceInfo.mode.subMode instanceof H7024SubModeColor) {
                readBulbColors();
                getBle().sendEvent(event);
                return;
            }
            finishRead();
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSleepEvent(EventSleep event) {
        final boolean idWrite = event.isWrite();
        final boolean result = event.hasData();
        // A write reply with data and a read reply with data both build and store the same
        // SleepInfo; only the read reply posts SleepSucEvent, and only the write reply reports to
        // the callback.
        if (idWrite) {
            if (result) {
                SleepInfo info = new SleepInfo();
                info.enable = event.getStartHour();
                info.startBri = event.getStartMinute();
                info.closeTime = event.getEndHour();
                info.curTime = event.getEndMinute();
                info.check();
                deviceInfo.sleepInfo = info;
            }
            callback.onBleWrite(event.getProType(), result);
        } else if (result) {
            SleepInfo info = new SleepInfo();
            info.enable = event.getStartHour();
            info.startBri = event.getStartMinute();
            info.closeTime = event.getEndHour();
            info.curTime = event.getEndMinute();
            info.check();
            deviceInfo.sleepInfo = info;
            SleepSucEvent.post(false, info);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWakeUpEvent(EventWakeUp event) {
        final boolean idWrite = event.isWrite();
        final boolean result = event.hasData();
        // As with sleep, both paths store the same WakeUpInfo, but only a read posts
        // WakeupSucEvent and only a write reports to the callback.
        if (idWrite) {
            if (result) {
                WakeUpInfo info = new WakeUpInfo();
                info.enable = event.getHour();
                info.endBri = event.getMinute();
                info.wakeHour = event.getDuration();
                info.wakeMin = event.getVolume();
                info.wakeTime = event.getBrightness();
                info.repeat = event.getEffect();
                info.check();
                deviceInfo.wakeUpInfo = info;
            }
            callback.onBleWrite(event.getProType(), result);
        } else if (result) {
            WakeUpInfo info = new WakeUpInfo();
            info.enable = event.getHour();
            info.endBri = event.getMinute();
            info.wakeHour = event.getDuration();
            info.wakeMin = event.getVolume();
            info.wakeTime = event.getBrightness();
            info.repeat = event.getEffect();
            info.check();
            deviceInfo.wakeUpInfo = info;
            WakeupSucEvent.post(false, info);
        }
        getBle().sendEvent(event);
    }

    private void readBulbColors() {
        // Six groups of four bulbs fill all 24 slots of the controller's buffer before it posts
        // EventBulbColor to onBulbColorEvent.
        ReadBulbColorController controller = new ReadBulbColorController(6);
        getBle().startControllers(controller);
    }

    @Override
    protected boolean shouldRetryConnect() {
        // The connection is retried only while UtilFlag holds key_flag_rebooting.
        return UtilFlag.instance.hasFlag("key_flag_rebooting");
    }

    private void sendScenes() {
        // Runs only when the cached mode is a scene mode. The preset code stored for this device
        // becomes effectType, and code is one higher. Without a stored preset, speed and colors
        // keep MultiSceneModel's defaults, and the command is still sent.
        if (deviceInfo.mode != null && deviceInfo.mode.subMode instanceof SubModeScenes) {
            int type = H7024ScenesConfig.read().getPresetCode(deviceInfo.getDevice());
            LogInfra.Log.w(tag, "type:"+type);
            SubModeScenes.ScenesExt preset = H7024ScenesConfig.read().getPreset(deviceInfo.getDevice(), type);
            MultiSceneModel model = new MultiSceneModel();
            model.effectType = type;
            model.code = type + 1;
            if (preset != null) {
                model.speed = preset.speed;
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                if (preset.colors != null) {
                    // skip colors that are all zero (black)
                    for (int[] color : preset.colors) {
                        // Each kept colour is narrowed to one byte per int and appended. For
                        // example, {255,0,0}, {0,0,0} and {0,128,255} give six bytes: FF 00 00 00
                        // 80 FF.
                        if (color[0] != 0 || color[1] != 0 || color[2] != 0) {
                            byte[] colorBytes = new byte[color.length];
                            for (int i = 0; i < colorBytes.length; i++) {
                                colorBytes[i] = (byte) color[i];
                            }
                            outputStream.write(colorBytes, 0, colorBytes.length);
                        }
                    }
                    model.colors = outputStream.toByteArray();
                }
            }
            ScenesModeController controller = new ScenesModeController(model);
            // The controller is posted on the EventBus rather than started through getBle().
            EventBus.getDefault().post(controller);
        }
    }
}
