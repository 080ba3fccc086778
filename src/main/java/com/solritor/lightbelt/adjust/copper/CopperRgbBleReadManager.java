/*
 * Turns device responses for this light into lightInfo updates and callbacks on the activity's
 * IBle. Each brightness and delay-close handler tells writes from reads. A write stores the value
 * on success and reports through ble.onResult with a command code. A read stores the value on
 * success and calls afterRunnable.onReadFinished whether or not it succeeded. The class also turns
 * DIY apply requests into one multi-mode command sent over BleMultiComm, and reports the outcome
 * as a DiyApplyResultEvent.
 */
package com.solritor.lightbelt.adjust.copper;

import android.util.Log;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.adjust.fuc.AbsBleReadManager;
import com.solritor.lightbelt.adjust.fuc.IBle;
import com.solritor.lightbelt.adjust.submode.diy.ApplyDiyEvent;
import com.solritor.lightbelt.adjust.submode.diy.DiyApplyResultEvent;
import com.solritor.lightbelt.adjust.submode.diy.DiyInfo;
import com.solritor.lightbelt.adjust.submode.diy.MixtureMode;
import com.solritor.lightbelt.light.BleMultiComm;
import com.solritor.lightbelt.light.controller.BrightnessController;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.controller.mode.ModeController;
import com.solritor.lightbelt.light.controller.mode.MultiModeSetController;
import com.solritor.lightbelt.light.controller.mode.submode.NewDiyMode;
import com.solritor.lightbelt.light.controller.multi.DiyModeController;
import com.solritor.lightbelt.light.controller.multi.MultiDiyModel;
import com.solritor.lightbelt.light.controller.time.DelayCloseController;
import com.solritor.lightbelt.light.event.EventBrightness;
import com.solritor.lightbelt.light.event.EventDelayClose;
import com.solritor.lightbelt.light.event.EventMultiDiy;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CopperRgbBleReadManager extends AbsBleReadManager<CopperRgbLightInfo, IBle>  {

    public CopperRgbBleReadManager(CopperRgbLightInfo lightInfo, IBle ble) {
        super(lightInfo, ble);
    }

    @Override
    protected IController[] getAfterControllers() {
        // Delay-close, brightness and mode controllers, created without values and handed to the
        // base class.
        return new IController[]{new DelayCloseController(), new BrightnessController(), new ModeController()};
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyDiyEvent(ApplyDiyEvent applyDiyEvent) {
        LogInfra.Log.i(tag, "onApplyDiyEvent()");
        DiyInfo diyInfo = applyDiyEvent.diyinfo;
        // The DIY settings fill the model's slots as follows: the DIY code as type, the effect
        // type id in brightness, the sub-effect ordinal in speed (0 when none is set) and the DIY
        // speed in index.
        MultiDiyModel multiDiyModel = new MultiDiyModel();
        multiDiyModel.type = diyInfo.diyCode;
        multiDiyModel.brightness = diyInfo.effectType.id;
        DiyInfo.SubEffectType subEffectType = diyInfo.subEffectType;
        multiDiyModel.speed = subEffectType == null ? 0 : subEffectType.ordinal();
        multiDiyModel.index = diyInfo.speed;
        byte[] colorBytes;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Colors are flattened in order, with each int cut to its low 8 bits: colors {255, 0, 128}
        // and {1, 2, 3} give the six bytes FF 00 80 01 02 03.
        for (int[] colorInfo : diyInfo.colors) {
            int length = colorInfo.length;
            byte[] byteArray = new byte[length];
            for (int i = 0; i < length; i++) {
                byteArray[i] = (byte) colorInfo[i];
            }
            byteArrayOutputStream.write(byteArray, 0, length);
        }
        colorBytes = byteArrayOutputStream.toByteArray();
        multiDiyModel.colorBytes = colorBytes;
        // A null or empty mixture list leaves both point arrays unset. Otherwise each mixture puts
        // its effect type id into evenPoints and the Whole ordinal into oddPoints at the same
        // index.
        if (diyInfo.mixtureModes != null && !diyInfo.mixtureModes.isEmpty()) {
            List<MixtureMode> mixtureModes = diyInfo.mixtureModes;
            multiDiyModel.evenPoints = new int[mixtureModes.size()];
            multiDiyModel.oddPoints = new int[mixtureModes.size()];
            for (int j = 0; j < mixtureModes.size(); j++) {
                MixtureMode mixtureMode = mixtureModes.get(j);
                multiDiyModel.evenPoints[j] = mixtureMode.effectType.id;
                multiDiyModel.oddPoints[j] = DiyInfo.SubEffectType.Whole.ordinal();
            }
        }
        DiyModeController diyModeController = new DiyModeController(multiDiyModel);
        NewDiyMode newDiyMode = new NewDiyMode();
        newDiyMode.setIndex(diyInfo.diyCode);
        MultiModeSetController multiModeSetController = new MultiModeSetController(newDiyMode, diyModeController);
        boolean sendMsg = BleMultiComm.getInstance().send(multiModeSetController);
        LogInfra.Log.w(tag, "sendMsg = " + sendMsg);
        // Only a failed send is reported here; the outcome of a sent command arrives later through
        // onEventMultiDiy.
        if (!sendMsg) {
            DiyApplyResultEvent.sendDiyApplyResultEvent(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMultiDiy(EventMultiDiy eventMultiDiy) {
        boolean result = eventMultiDiy.result;
        LogInfra.Log.i(tag, "onEventMultiDiy() result = " + result);
        DiyApplyResultEvent.sendDiyApplyResultEvent(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrightnessEvent(EventBrightness brightnessEvent) {
        boolean result = brightnessEvent.result;
        boolean isWrite = brightnessEvent.isWrite();
        Log.i(tag, "onBrightnessEvent() result = " + result + " isWrite = " + isWrite);
        // Write results go to the activity with code 4; lightInfo keeps its old brightness when
        // the write failed.
        if (isWrite) {
            if (result) {
                lightInfo.brightness = brightnessEvent.brightness;
            }
            ble.onResult((byte) 4, result);
        } else {
            if (result) {
                int brightness = brightnessEvent.brightness;
                LogInfra.Log.i(tag, "brightness = " + brightness);
                lightInfo.brightness = brightness;
            }
            // Called on failure too, so the read sequence hears about every read, failed or not.
            afterRunnable.onReadFinished(result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayCloseEvent(EventDelayClose delayCloseEvent) {
        boolean result = delayCloseEvent.result;
        boolean isWrite = delayCloseEvent.isWrite();
        Log.i(tag, "onDelayCloseEvent() result = " + result + " isWrite = " + isWrite);
        if (isWrite) {
            if (result) {
                // Both paths rebuild the delay-close command from the reported time only on
                // success; write results go to the activity with code 11.
                lightInfo.delayClose = buildDelayClose(delayCloseEvent.delayTimeInfo);
            }
            ble.onResult((byte) 11, result);
        } else {
            if (result) {
                lightInfo.delayClose = buildDelayClose(delayCloseEvent.delayTimeInfo);
            }
            afterRunnable.onReadFinished(result);
        }
    }
}
