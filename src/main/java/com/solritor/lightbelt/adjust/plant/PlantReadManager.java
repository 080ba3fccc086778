/*
 * Reads a plant light's state over BLE in two controller rounds and stores the answers in
 * lightInfo. getPreControllers and getAfterControllers name the controllers for each round. The
 * main-thread event handlers copy successful results into lightInfo and pass each read's outcome
 * to preRunnable or afterRunnable, while write results go to ble.onResult with a numeric code.
 * readDone, set in finishRead, stops sync-time events from reaching preRunnable once reading has
 * ended.
 */
package com.solritor.lightbelt.adjust.plant;

import android.util.Log;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.adjust.fuc.AbsBleReadManager;
import com.solritor.lightbelt.adjust.fuc.IBle;
import com.solritor.lightbelt.adjust.fuc.timer.TimerInfo;
import com.solritor.lightbelt.light.controller.BrightnessController;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.controller.VersionController;
import com.solritor.lightbelt.light.controller.devInfo.HwVersionController;
import com.solritor.lightbelt.light.controller.devInfo.SnController;
import com.solritor.lightbelt.light.controller.plant.RedBlueController;
import com.solritor.lightbelt.light.controller.time.AutoTimeController;
import com.solritor.lightbelt.light.controller.time.AutoTimeInfo;
import com.solritor.lightbelt.light.controller.time.SyncTimeController;
import com.solritor.lightbelt.light.event.EventAutoTime;
import com.solritor.lightbelt.light.event.EventBrightness;
import com.solritor.lightbelt.light.event.EventRedBlue;
import com.solritor.lightbelt.light.event.EventSyncTime;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlantReadManager extends AbsBleReadManager<H7017LightInfo, IBle> {

    /**
     * Starts false and is only ever set, never cleared, in the code here.
     */
    private boolean readDone;

    public PlantReadManager(H7017LightInfo lightInfo, IBle ble) {
        super(lightInfo, ble);
    }

    @Override
    protected IController[] getPreControllers() {
        return new IController[]{new SnController(), new HwVersionController(), new VersionController(), new SyncTimeController(), new AutoTimeController()};
    }

    @Override
    protected IController[] getAfterControllers() {
        // AutoTimeController appears in both rounds; this one is built with true. onAutoTimeEvent
        // sends reads whose event.enable is true to afterRunnable and the rest to preRunnable.
        return new IController[]{new BrightnessController(), new AutoTimeController(true), new RedBlueController()};
    }

    @Override
    protected void finishRead() {
        // The base finishRead runs before readDone is set.
        super.finishRead();
        readDone = true;
    }

    @Override
    public void onEventSyncTime(EventSyncTime event) {
        boolean result = event.result;
        LogInfra.Log.i(tag, "onEventSyncTime()");
        // Any sync result before readDone advances the pre sequence, reporting success or failure.
        if(!readDone) {
            preRunnable.onReadFinished(result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrightnessEvent(EventBrightness event) {
        boolean result = event.result;
        boolean isWrite = event.isWrite();
        Log.i(tag, "onBrightnessEvent() result = " + result +" isWrite = " + isWrite);
        // Writes update brightness only on success and report code 4. Reads also update only on
        // success, but they always call afterRunnable.onReadFinished with the result, failed or
        // not.
        if (isWrite) {
            if (result) {
                (lightInfo).brightness = event.brightness;
            }
            ble.onResult((byte) 4, result);
        } else {
            if(result) {
                int brightness = event.brightness;
                LogInfra.Log.i(tag, "brightness = " + brightness);
                (lightInfo).brightness = brightness;
            }
            afterRunnable.onReadFinished(result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoTimeEvent(EventAutoTime event) {
        boolean result = event.result;
        boolean isWrite = event.isWrite();
        Log.i(tag, "onAutoTimeEvent() result = " + result + " ; write = " + isWrite);
        // Success on either a read or a write replaces timerInfo, mapping start to open and end to
        // close, with check() run before it is stored.
        if(result) {
            AutoTimeInfo autoTimeInfo = event.autoTimeInfo;
            TimerInfo timerInfo = new TimerInfo();
            timerInfo.open = autoTimeInfo.enabled;
            timerInfo.openHour = autoTimeInfo.startHour;
            timerInfo.openMin = autoTimeInfo.startMinute;
            timerInfo.closeHour = autoTimeInfo.endHour;
            timerInfo.closeMin = autoTimeInfo.endMinute;
            timerInfo.check();
            (lightInfo).timerInfo = timerInfo;
        }
        if (isWrite) {
            ble.onResult((byte) 10, result);
            // After every auto-time write, whatever its result, code 10 is reported and
            // sendSyncTime is called.
            sendSyncTime();
        } else {
            boolean isSwitchAfter = event.enable;
            LogInfra.Log.i(tag, "isSwitchAfter = " + isSwitchAfter);
            if(isSwitchAfter) {
                afterRunnable.onReadFinished(result);
            } else {
                preRunnable.onReadFinished(result);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRedBlue(EventRedBlue event) {
        boolean result = event.result;
        boolean isWrite = event.isWrite();
        Log.i(tag, "onBrightnessEvent() result = " + result + " isWrite = " + isWrite);
        if(result) {
            (lightInfo).redValue = event.red;
            (lightInfo).blueValue = event.blue;
        }
        // Red-blue writes report the same code 4 as brightness writes; reads advance afterRunnable
        // whatever the result.
        if (isWrite) {
            ble.onResult((byte) 4, result);
        } else {
            afterRunnable.onReadFinished(result);
        }
    }

}
