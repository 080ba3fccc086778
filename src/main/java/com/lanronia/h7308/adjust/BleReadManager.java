/*
 * Keeps the shared BleInfo in sync with BLE controller events for this device.
 * createInitControllers supplies the starting controllers. The handlers run on the main thread in
 * posting order, copy event data into deviceInfo and report write results to callback. Each one
 * then forwards its event to the H7308Ble instance through sendEvent. A mode read that returns
 * data ends the initial read by calling finishRead.
 */
package com.lanronia.h7308.adjust;

import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.DelayCloseController;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventDelayClose;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h7308.ble.H7308Ble;
import com.lanronia.h7308.ble.H7308ModeController;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsBleReadManager<BleInfo> {
    BleReadManager(BleInfo deviceInfo, IBle iBle) {
        super(deviceInfo, iBle);
    }

    @Override
    protected AbsSingleController[] createInitControllers() {
        // H7308ModeController comes last, and its read response is the one that calls finishRead.
        return new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SwitchController(),
                new DelayCloseController(),
                new BrightnessController(),
                new H7308ModeController()
        };
    }

    @Override
    protected boolean shouldRetryConnect() {
        // A connection is retried only while UtilFlag holds the rebooting flag.
        return UtilFlag.instance.hasFlag("key_flag_rebooting");
    }

    @Override
    protected AbsBle getBle() {
        return H7308Ble.instance;
    }

    /**
     * MAIN_ORDERED queues each event for the main thread in posting order instead of delivering it
     * inline to the code that posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        boolean isWrite = event.isWrite();
        boolean hasData = event.hasData();
        // A write reports to callback whether or not data came back, with hasData as the success
        // flag; a read only updates state.
        if (isWrite) {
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
        // Each event, read or write, is forwarded to the BLE instance after state is updated.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDelayClose(EventDelayClose event) {
        boolean hasData = event.hasData();
        if (hasData) {
            boolean open = event.isEnabled();
            int minutes = event.getDelay();
            int leftMinutes = event.getTimeout();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onEventDelayClose() open = " + open + " ; minutes = " + minutes + " ; leftMinutes = " + leftMinutes);
            }
            // A new DelayInfo replaces the old one instead of being changed in place, so enable,
            // minutes and leftMinutes always come from one event.
            DelayInfo delayInfo = new DelayInfo();
            delayInfo.enable = open;
            delayInfo.minutes = minutes;
            delayInfo.leftMinutes = leftMinutes;
            deviceInfo.delayInfo = delayInfo;
        }
        // Writes are reported whether or not data came back, as with brightness.
        if (event.isWrite()) {
            callback.onBleWrite(event.getProType(), hasData);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event) {
        boolean isWrite = event.isWrite();
        boolean hasData = event.hasData();
        if (isWrite) {
            if (hasData) {
                deviceInfo.mode = event.getMode();
            }
            callback.onBleWrite(event.getProType(), hasData);
        } else {
            if (hasData) {
                deviceInfo.mode = event.getMode();
                // Only a mode read that returns data calls finishRead; mode writes and empty reads
                // do not.
                finishRead();
            }
        }
        getBle().sendEvent(event);
    }
}
