/*
 * Keeps an H7022LightInfo in step with the lamp over BLE. getControllers lists the commands run
 * through H7022Ble, and each reply comes back as an EventBus event that one of the handlers below
 * receives. Every handler follows the same pattern. When the event carries data, it copies the
 * values into the shared info object. On a write, it reports the outcome through
 * bleCallback.onBleWrite. It always ends by handing the event back to the BLE object with
 * sendEvent. A valid mode read marks the end of the initial reads and triggers onReadOver, which
 * queues the Wi-Fi version queries.
 */
package com.lanronia.h7022.ble;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.adjust.ble_iot.AbsIotBleReadManager;
import com.lanronia.base2light.ac.timer.SleepSucEvent;
import com.lanronia.base2light.ac.timer.TimerSucEvent;
import com.lanronia.base2light.ac.timer.WakeupSucEvent;
import com.lanronia.base2light.ble.AbsBle;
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
import com.lanronia.base2light.ble.controller.WifiHardVersionController;
import com.lanronia.base2light.ble.controller.WifiSoftVersionController;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h7022.adjust.H7022LightInfo;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H7022BleReadManager extends AbsIotBleReadManager<H7022LightInfo> {

    public H7022BleReadManager(H7022LightInfo info, IBle bleCallback) {
        super(info, bleCallback);
    }

    @Override
    protected AbsBle getBle() {
        // Every queued read and every follow-up controller goes through this one shared H7022Ble
        // instance.
        return H7022Ble.instance;
    }

    @Override
    protected AbsSingleController[] getControllers() {
        //创建发送数据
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
                new H7022ModeController()
        };
    }

    @Override
    protected boolean isBleConnecting() {
        // The result depends only on whether the shared reboot flag is set in UtilFlag, not on the
        // state of the BLE link itself.
        return UtilFlag.INSTANCE.isFlagSet("key_flag_rebooting");
    }

    @Override
    protected void onReadOver() {
        // The base handling runs first. The two Wi-Fi version queries are then added to the same
        // BLE object. onModeEvent calls this on every valid mode read, so each such read adds
        // another pair.
        super.onReadOver();
        AbsSingleController[] controllers = {
                new WifiSoftVersionController(),
                new WifiHardVersionController()
        };
        this.getBle().addControllers(controllers);
    }

    /**
     * MAIN_ORDERED delivers each reply on the main thread in posting order, so the handlers never
     * update info concurrently. For timer replies, on write and read alike, a valid payload
     * becomes a fresh TimerInfo, normalized by check(), which replaces the slot chosen by the
     * event index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAutoTimeEvent(EventAutoTime event) {
        boolean write = event.isWrite();
        boolean dataValid = event.hasData();
        if (write) {
            if (dataValid) {
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.setOpen(event.isEnabled());
                timerInfo.openHour = event.getStartHour();
                timerInfo.openMin = event.getStartMinute();
                timerInfo.closeHour = event.getEndHour();
                timerInfo.closeMin = event.getEndMinute();
                timerInfo.repeat = event.getExtra();
                timerInfo.check();
                if (event.getIndex() == 0) {
                    info.timerInfo1 = timerInfo;
                } else {
                    info.timerInfo2 = timerInfo;
                }
            }
            // This is reported even when the write reply carried no data, with false as the
            // success flag, so the caller always hears back about its write.
            this.bleCallback.onBleWrite(event.getProType(), dataValid);
        } else {
            if (dataValid) {
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.setOpen(event.isEnabled());
                timerInfo.openHour = event.getStartHour();
                timerInfo.openMin = event.getStartMinute();
                timerInfo.closeHour = event.getEndHour();
                timerInfo.closeMin = event.getEndMinute();
                timerInfo.repeat = event.getExtra();
                timerInfo.check();
                if (event.getIndex() == 0) {
                    info.timerInfo1 = timerInfo;
                } else {
                    info.timerInfo2 = timerInfo;
                }
                // Only reads post this event. It carries both slots, so the slot that was not just
                // read goes out as it currently stands in info.
                TimerSucEvent.post(false, info.timerInfo1, info.timerInfo2);
            }
        }
        // Every branch reaches this call, whether or not the data was valid, so the BLE object
        // receives each reply.
        this.getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        boolean write = event.isWrite();
        boolean dataValid = event.hasData();
        if (write) {
            if (dataValid) {
                int brightnessValue = event.getBrightness();
                // The log string is built only when logging is enabled.
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(logTag, "write brightness = "+brightnessValue);
                }
                info.brightness = brightnessValue;
            }
            this.bleCallback.onBleWrite(event.getProType(), dataValid);
        } else {
            if (dataValid) {
                int brightnessValue = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(logTag, "read brightness = "+brightnessValue);
                }
                info.brightness = brightnessValue;
            }
        }
        this.getBle().sendEvent(event);
    }

    /**
     * The bulb count reply is stored as is in both directions. Only the write path reports back
     * through bleCallback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBulbNumEvent(EventBulbNum event) {
        boolean write = event.isWrite();
        boolean dataValid = event.hasData();
        if (write) {
            if (dataValid) {
                info.bulbNum = event.getBulbNum();
            }
            this.bleCallback.onBleWrite(event.getProType(), dataValid);
        } else {
            if (dataValid) {
                info.bulbNum = event.getBulbNum();
            }
        }
        this.getBle().sendEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event) {
        boolean write = event.isWrite();
        boolean dataValid = event.hasData();
        if (write) {
            if (dataValid) {
                info.mode =  event.getMode();
            }
            // Analytics runs for every write reply while a mode is known. It uses the mode just
            // stored, or the one kept from before if the reply had no data.
            if (info.mode != null) {
                String param = ParamFixedValue.modeClickParam(info.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", info.getSku(),param);
            }
            this.bleCallback.onBleWrite(event.getProType(), dataValid);
        } else {
            if (dataValid) {
                info.mode =  event.getMode();
                // A valid mode read is treated as the end of the initial read sequence, because
                // the mode controller is the last entry in getControllers.
                onReadOver();
            }
        }
        this.getBle().sendEvent(event);
    }

    /**
     * Sleep replies are handled like timer replies but without a slot index. A valid payload
     * becomes a new SleepInfo, normalized by check(), that replaces info.sleepInfo, and only reads
     * post SleepSucEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSleepEvent(EventSleep event) {
        boolean write = event.isWrite();
        boolean dataValid = event.hasData();
        if (write) {
            if (dataValid) {
                SleepInfo sleepInfo = new SleepInfo();
                sleepInfo.enable = event.getStartHour();
                sleepInfo.startBri = event.getStartMinute();
                sleepInfo.closeTime = event.getEndHour();
                sleepInfo.curTime = event.getEndMinute();
                sleepInfo.check();
                info.sleepInfo = sleepInfo;
            }
            this.bleCallback.onBleWrite(event.getProType(), dataValid);
        } else {
            if (dataValid) {
                SleepInfo sleepInfo = new SleepInfo();
                sleepInfo.enable = event.getStartHour();
                sleepInfo.startBri = event.getStartMinute();
                sleepInfo.closeTime = event.getEndHour();
                sleepInfo.curTime = event.getEndMinute();
                sleepInfo.check();
                info.sleepInfo = sleepInfo;
                // Read results are announced with false as the first argument, the same way timer
                // reads are posted.
                SleepSucEvent.post(false, sleepInfo);
            }
        }
        this.getBle().sendEvent(event);
    }

    /**
     * Wake-up replies follow the same shape. A valid payload is copied into a new WakeUpInfo,
     * normalized by check() and stored in info.wakeUpInfo, and only a read posts WakeupSucEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onWakeUpEvent(EventWakeUp event) {
        boolean write = event.isWrite();
        boolean dataValid = event.hasData();
        if (write) {
            if (dataValid) {
                WakeUpInfo wakeUpInfo = new WakeUpInfo();
                wakeUpInfo.enable = event.getHour();
                wakeUpInfo.endBri = event.getMinute();
                wakeUpInfo.wakeHour = event.getDuration();
                wakeUpInfo.wakeMin = event.getVolume();
                wakeUpInfo.wakeTime = event.getBrightness();
                wakeUpInfo.repeat = event.getEffect();
                wakeUpInfo.check();
                info.wakeUpInfo = wakeUpInfo;
            }
            this.bleCallback.onBleWrite(event.getProType(), dataValid);
        } else {
            if (dataValid) {
                WakeUpInfo wakeUpInfo = new WakeUpInfo();
                wakeUpInfo.enable = event.getHour();
                wakeUpInfo.endBri = event.getMinute();
                wakeUpInfo.wakeHour = event.getDuration();
                wakeUpInfo.wakeMin = event.getVolume();
                wakeUpInfo.wakeTime = event.getBrightness();
                wakeUpInfo.repeat = event.getEffect();
                wakeUpInfo.check();
                info.wakeUpInfo = wakeUpInfo;
                WakeupSucEvent.post(false, wakeUpInfo);
            }
        }
        this.getBle().sendEvent(event);
    }
}
