/*
 * Runs the H6181 BLE reads and writes for the adjust screen on top of AbsBleReadManager. It
 * supplies serial number, hardware version and firmware version controllers as the pre list, and
 * brightness and mode controllers as the after list. Result events are split into writes, which
 * store a successful value in lightInfo and report through ble.onResult, and reads, which store
 * the value and advance the pre or after read step. DIY apply requests are encoded into a
 * multi-mode packet and sent directly. Their outcome is posted as a DiyApplyResultEvent, either on
 * send failure or when a mode write comes back.
 */
package com.solritor.lightbelt.adjust.sku.h6181;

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
import com.solritor.lightbelt.light.controller.VersionController;
import com.solritor.lightbelt.light.controller.devInfo.HwVersionController;
import com.solritor.lightbelt.light.controller.devInfo.SnController;
import com.solritor.lightbelt.light.controller.mode.ModeController;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.MultiModeSetController;
import com.solritor.lightbelt.light.controller.mode.submode.NewDiyMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.light.controller.multi.DiyModeController;
import com.solritor.lightbelt.light.controller.multi.MultiDiyModel;
import com.solritor.lightbelt.light.event.EventBrightness;
import com.solritor.lightbelt.light.event.EventCurrentLimit;
import com.solritor.lightbelt.light.event.EventMode;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H6181BleReadManager extends AbsBleReadManager<H6181LightInfo, IBle> {

    public H6181BleReadManager(H6181LightInfo lightInfo, IBle iBle) {
        super(lightInfo, iBle);
    }

    @Override
    protected IController[] getAfterControllers() {
        // Listed in the order brightness, then mode.
        return new IController[] {
            new BrightnessController(),
            new ModeController(),
        };
    }

    @Override
    protected IController[] getPreControllers() {
        // Listed in the order serial number, hardware version, firmware version.
        return new IController[] {
                new SnController(),
                new HwVersionController(),
                new VersionController(),
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrightnessEvent(EventBrightness eventBrightness) {
        boolean success = eventBrightness.result;
        boolean write = eventBrightness.isWrite();
        Log.i(tag, "onBrightnessEvent() result = " + success + " isWrite = " + write);
        // A failed write or read leaves the previous lightInfo.brightness in place, but the screen
        // or read step is still notified with the failure.
        if (write) {
            if (success) {
                lightInfo.brightness = eventBrightness.brightness;
            }
            ble.onResult((byte) 4, success);
        } else {
            if (success) {
                int brightness = eventBrightness.brightness;
                LogInfra.Log.i(tag, "brightness = " + brightness);
                lightInfo.brightness = brightness;
            }
            // A brightness read completes a step of the after sequence.
            afterRunnable.onReadFinished(success);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentLimitEvent(EventCurrentLimit currentLimit) {
        boolean result = currentLimit.result;
        boolean write = currentLimit.isWrite();
        Log.i(tag, "onCurrentLimitEvent() result = " + result + " isWrite = " + write);
        if (write) {
            if (result) {
                lightInfo.currentLimit = currentLimit.getLimited();
            }
            ble.onResult((byte) 14, result);
        } else {
            if (result) {
                boolean limitation = currentLimit.getLimited();
                LogInfra.Log.i(tag, "limitOpen = " + limitation);
                lightInfo.currentLimit = limitation;
            }
            // A current-limit read completes a step of the pre sequence.
            preRunnable.onReadFinished(result);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyDiyEvent(ApplyDiyEvent applyDiyEvent) {
        LogInfra.Log.i(tag, "onApplyDiyEvent()");
        DiyInfo diyinfo = applyDiyEvent.diyinfo;
        MultiDiyModel multiDiyModel = new MultiDiyModel();
        multiDiyModel.type = diyinfo.diyCode;
        multiDiyModel.brightness = diyinfo.effectType.id;
        DiyInfo.SubEffectType subEffectType = diyinfo.subEffectType;
        // A null sub effect type encodes as 0; otherwise its enum ordinal is used.
        multiDiyModel.speed = subEffectType == null ? 0 : subEffectType.ordinal();
        multiDiyModel.index = diyinfo.speed;
        // color数据
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (int[] color : diyinfo.colors) {
            int length = color.length;
            byte[] temp = new byte[length];
            for (int i = 0; i < length; i++) {
                // Each color component keeps only its low 8 bits; for example, 255 becomes (byte)
                // -1, which is 0xFF on the wire, and 256 becomes 0.
                temp[i] = (byte) color[i];
            }
            // Components are appended in list order, so two colors of three components each give
            // six bytes.
            baos.write(temp, 0, length);
        }
        multiDiyModel.colorBytes = baos.toByteArray();
        // 混合模式
        if (diyinfo.mixtureModes != null && !diyinfo.mixtureModes.isEmpty()) {
            List<MixtureMode> mixtureModes = diyinfo.mixtureModes;
            multiDiyModel.evenPoints = new int[mixtureModes.size()];
            multiDiyModel.oddPoints = new int[mixtureModes.size()];
            for (int i = 0; i < mixtureModes.size(); i++) {
                MixtureMode mixtureMode = mixtureModes.get(i);
                multiDiyModel.evenPoints[i] = mixtureMode.effectType.id;
                // The two arrays are parallel and the same length as the mixture list; every odd
                // point gets the Whole ordinal.
                multiDiyModel.oddPoints[i] = DiyInfo.SubEffectType.Whole.ordinal();
            }
        }
        DiyModeController diyModeController = new DiyModeController(multiDiyModel);
        NewDiyMode newDiyMode = new NewDiyMode();
        newDiyMode.setIndex(diyinfo.diyCode);
        MultiModeSetController controller = new MultiModeSetController(newDiyMode, diyModeController);
        boolean sendMsg = BleMultiComm.getInstance().send(controller);
        LogInfra.Log.w(tag,"sendMsg = "+sendMsg);
        // When the send succeeds, nothing is posted here; the result comes later from onModeEvent
        // when the mode write is reported.
        if (!sendMsg){
            DiyApplyResultEvent.sendDiyApplyResultEvent(false);
        }
    }

    @Override
    public void onModeEvent(EventMode eventMode) {
        ModeModel modeModel = eventMode.modeModel;
        // Applies to any mode write that carries a sub mode. A DIY or new-DIY sub mode posts
        // success, and any other type posts false.
        if (modeModel.subMode != null && eventMode.isWrite()) {
            DiyApplyResultEvent.sendDiyApplyResultEvent(modeModel.subMode.getType() == SubModeType.diy
                    || modeModel.subMode.getType() == SubModeType.newDiy);
        }
        // The base handling still runs after the DIY result is posted.
        super.onModeEvent(eventMode);
    }
}
