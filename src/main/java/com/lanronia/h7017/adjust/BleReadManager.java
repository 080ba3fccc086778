/*
 * Reads and tracks device state for the adjust screen. It sends the initial controller list
 * through H7017Ble. EventBus handlers for timer, brightness and red/blue results copy any returned
 * data into the shared BleInfo, call the callback's onBleWrite() for writes, and then forward
 * every event through getBle().sendEvent(). The initial read is marked done only when the red/blue
 * read returns data.
 */
package com.lanronia.h7017.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventAutoTime;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h7017.ble.H7017Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsBleReadManager<BleInfo> {

    BleReadManager(BleInfo deviceInfo, IBle callback) {
        super(deviceInfo, callback);
    }

    @Override
    protected AbsBle getBle() {
        return H7017Ble.instance;
    }

    /**
     * Controllers run in this order: software version, hardware version, time sync, timer, switch,
     * brightness, then red/blue. The red/blue read is last in the list, and its handler calls
     * finishRead().
     */
    @Override
    protected AbsSingleController[] createInitControllers() {
        return new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                createSyncTimeController(),
                new AutoTimeController(0),
                new SwitchController(),
                new BrightnessController(),
                new RedBlueController(),
        };
    }

    /**
     * Retries the connection only while the shared "key_flag_rebooting" flag is set.
     */
    @Override
    protected boolean shouldRetryConnect() {
        return UtilFlag.instance.getFlag("key_flag_rebooting");
    }

    /**
     * Read and write results are parsed the same way. A fresh TimerInfo is filled and run through
     * check(), and only then replaces deviceInfo.timerInfo. Without data, the previous schedule
     * stays. Only writes notify the callback, passing hasData as the success flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAutoTimeEvent(EventAutoTime event) {
        boolean write = event.isWrite();
        boolean hasData = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onAutoTimeEvent() write = " + write + " ; result = " + hasData);
        }

        if (write) {
            if (hasData) {
                TimerInfo autoTime = new TimerInfo();
                autoTime.setOpen(event.isEnabled());
                autoTime.openHour = event.getStartHour();
                autoTime.openMin = event.getStartMinute();
                autoTime.closeHour = event.getEndHour();
                autoTime.closeMin = event.getEndMinute();
                autoTime.repeat = event.getExtra();
                autoTime.check();
                deviceInfo.timerInfo = autoTime;
            }
            callback.onBleWrite(event.getProType(), hasData);
        } else {
            if (hasData) {
                TimerInfo autoTime = new TimerInfo();
                autoTime.setOpen(event.isEnabled());
                autoTime.openHour = event.getStartHour();
                autoTime.openMin = event.getStartMinute();
                autoTime.closeHour = event.getEndHour();
                autoTime.closeMin = event.getEndMinute();
                autoTime.repeat = event.getExtra();
                autoTime.check();
                deviceInfo.timerInfo = autoTime;
            }
        }
        getBle().sendEvent(event);
    }

    /**
     * When data is present, both reads and writes store the reported brightness. Only a write
     * reports back through onBleWrite(), with hasData as its result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        boolean write = event.isWrite();
        boolean hasData = event.hasData();

        if (write) {
            if (hasData) {
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "write brightness = " + brightness);
                }
                deviceInfo.brightness = brightness;
            }
            callback.onBleWrite(event.getProType(), hasData);
        } else {
            if (hasData) {
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "read brightness = " + brightness);
                }
                deviceInfo.brightness = brightness;
            }
        }
        getBle().sendEvent(event);
    }

    /**
     * A write with data updates red and blue, and every write is reported through onBleWrite(). A
     * read with data also calls finishRead(). A read without data leaves the values unchanged and
     * does not finish the initial read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRedBlueEvent(EventRedBlue event) {
        boolean write = event.isWrite();
        boolean hasData = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onRedBlueEvent() write = " + write + " ; result = " + hasData);
        }
        if (write) {
            if (hasData) {
                deviceInfo.red = event.getBlue();
                deviceInfo.blue = event.getRed();
            }
            callback.onBleWrite(event.getProType(), hasData);
        } else {
            if (hasData) {
                deviceInfo.blue = event.getRed();
                deviceInfo.red = event.getBlue();
                finishRead();
            }
        }
        getBle().sendEvent(event);
    }
}
