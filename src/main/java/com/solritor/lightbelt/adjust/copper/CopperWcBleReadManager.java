/*
 * Applies brightness and delay-close replies for this light to the shared CopperWcLightInfo and
 * reports them to the screen. Each event is either a write reply, passed to ble.onResult with a
 * key byte, or a read reply, passed to afterRunnable.onReadFinished. Stored values change only
 * when the event reports success. getAfterControllers supplies the read controllers that the base
 * manager uses.
 */
package com.solritor.lightbelt.adjust.copper;

import android.util.Log;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.adjust.fuc.AbsBleReadManager;
import com.solritor.lightbelt.adjust.fuc.IBle;
import com.solritor.lightbelt.light.controller.BrightnessController;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.controller.mode.ModeController;
import com.solritor.lightbelt.light.controller.time.DelayCloseController;
import com.solritor.lightbelt.light.event.EventBrightness;
import com.solritor.lightbelt.light.event.EventDelayClose;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CopperWcBleReadManager extends AbsBleReadManager<CopperWcLightInfo, IBle> {

    public CopperWcBleReadManager(CopperWcLightInfo lightInfo, IBle upi) {
        super(lightInfo, upi);
    }

    @Override
    protected IController[] getAfterControllers() {
        return new IController[]{
                new DelayCloseController(),
                new BrightnessController(),
                new ModeController()
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrightnessEvent(EventBrightness eventBrightness) {
        boolean isSuc = eventBrightness.result;
        boolean isWrite = eventBrightness.isWrite();
        Log.i(tag, "onBrightnessEvent() result = " + isSuc + " isWrite = " + isWrite);
        // A write reply comes from a user action; key 4 marks brightness.
        if (isWrite) {
            if (isSuc) {
                lightInfo.brightness = eventBrightness.brightness;
            }
            ble.onResult((byte) 4, isSuc);
        } else {
            if (isSuc) {
                int brightness = eventBrightness.brightness;
                LogInfra.Log.i(tag, "brightness = " + brightness);
                lightInfo.brightness = brightness;
            }
            // Called on failure as well, so the read sequence always learns the outcome.
            afterRunnable.onReadFinished(isSuc);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayCloseEvent(EventDelayClose eventDelayClose) {
        boolean isSuc = eventDelayClose.result;
        boolean isWrite = eventDelayClose.isWrite();
        Log.i(tag, "onDelayCloseEvent() result = " + isSuc + " isWrite = " + isWrite);

        if (isWrite) {
            if (isSuc) {
                // Converted with the base class's buildDelayClose before being stored.
                lightInfo.delayClose = buildDelayClose(eventDelayClose.delayTimeInfo);
            }
            // Key 11 marks delay-close writes.
            ble.onResult((byte) 11, isSuc);
        } else {
            if (isSuc) {
                lightInfo.delayClose = buildDelayClose(eventDelayClose.delayTimeInfo);
            }
            afterRunnable.onReadFinished(isSuc);
        }
    }
}
