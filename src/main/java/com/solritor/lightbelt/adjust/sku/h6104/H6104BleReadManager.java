/*
 * Runs the device-specific Bluetooth read sequence for this light and turns EventBus replies into
 * updates of the shared H6104LightInfo and result callbacks on the IBleWifi. Reads go through two
 * queues inherited from AbsBleReadManager. preRunnable gains an auto-time read on newer firmware
 * once the version is known. afterRunnable starts with brightness and mode reads and gains a
 * second auto-time read after brightness succeeds. When the base read finishes, a Wi-Fi soft
 * version read starts, its reply sends the hard version read, and that reply signals readiness.
 * Applying a DIY builds a command sent through BleMultiComm and reports failure through
 * DiyApplyResultEvent.
 */
package com.solritor.lightbelt.adjust.sku.h6104;

import android.util.Log;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.adjust.fuc.AbsBleReadManager;
import com.solritor.lightbelt.adjust.fuc.IBleWifi;
import com.solritor.lightbelt.adjust.fuc.timer.TimerInfo;
import com.solritor.lightbelt.adjust.submode.diy.ApplyDiyEvent;
import com.solritor.lightbelt.adjust.submode.diy.DiyApplyResultEvent;
import com.solritor.lightbelt.adjust.submode.diy.DiyInfo;
import com.solritor.lightbelt.adjust.submode.diy.MixtureMode;
import com.solritor.lightbelt.light.BleMultiComm;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.BrightnessController;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.controller.devInfo.WifiHardController;
import com.solritor.lightbelt.light.controller.devInfo.WifiSoftController;
import com.solritor.lightbelt.light.controller.mode.ModeController;
import com.solritor.lightbelt.light.controller.mode.MultiModeSetController;
import com.solritor.lightbelt.light.controller.mode.submode.NewDiyMode;
import com.solritor.lightbelt.light.controller.multi.DiyModeController;
import com.solritor.lightbelt.light.controller.multi.MultiDiyModel;
import com.solritor.lightbelt.light.controller.time.AutoTimeController;
import com.solritor.lightbelt.light.controller.time.AutoTimeInfo;
import com.solritor.lightbelt.light.event.EventAutoTime;
import com.solritor.lightbelt.light.event.EventBrightness;
import com.solritor.lightbelt.light.event.EventMultiDiy;
import com.solritor.lightbelt.light.event.EventWifiHard;
import com.solritor.lightbelt.light.event.EventWifiSoft;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H6104BleReadManager extends AbsBleReadManager<H6104LightInfo, IBleWifi> {

    public H6104BleReadManager(H6104LightInfo lightInfo, IBleWifi ble) {
        super(lightInfo, ble);
    }

    @Override
    protected IController[] getAfterControllers() {
        // Controllers for the after phase; the brightness reply is handled in onBrightnessEvent,
        // which marks a step of afterRunnable finished.
        return new IController[]{new BrightnessController(), new ModeController()};
    }

    @Override
    protected void onVersionRead() {
        // The version is the alias with its dots removed, so "1.01.35" becomes 10135 and
        // qualifies. The alias must hold only digits and dots, or parseInt throws.
        int version = Integer.parseInt(lightInfo.deviceAlias.replace(".", ""));
        if (version >= 10135) {
            preRunnable.addController(new AutoTimeController());
        }
    }

    /**
     * Handles replies to both auto-time writes and auto-time reads; EventBus delivers it on the
     * main thread, so lightInfo is updated there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoTimeEvent(EventAutoTime event) {
        boolean result = event.result;
        boolean write = event.isWrite();
        Log.i(tag, "onAutoTimeEvent() result = " + result + " ; write = " + write);
        // A successful write stores the confirmed schedule and reports code 10 as success. A
        // failed write reports code 10 as failure and leaves the stored timer unchanged.
        if (write) {
            //写
            if (result) {
                AutoTimeInfo autoTimeInfo = event.autoTimeInfo;
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.open = autoTimeInfo.enabled;
                timerInfo.openHour = autoTimeInfo.startHour;
                timerInfo.openMin = autoTimeInfo.startMinute;
                timerInfo.closeHour = autoTimeInfo.endHour;
                timerInfo.closeMin = autoTimeInfo.endMinute;
                timerInfo.check();
                ((H6104LightInfo) lightInfo).timerInfo = timerInfo;
                ble.onResult((byte) 10, true);
            } else {
                ble.onResult((byte) 10, false);
            }
            // Time sync is sent after every write reply, whether or not the write succeeded.
            sendSyncTime();
        } else {
            //读
            if (result) {
                // A read copies the schedule only when it succeeded, so a failed read keeps the
                // previous timerInfo.
                AutoTimeInfo autoTimeInfo = event.autoTimeInfo;
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.open = autoTimeInfo.enabled;
                timerInfo.openHour = autoTimeInfo.startHour;
                timerInfo.openMin = autoTimeInfo.startMinute;
                timerInfo.closeHour = autoTimeInfo.endHour;
                timerInfo.closeMin = autoTimeInfo.endMinute;
                timerInfo.check();
                ((H6104LightInfo) lightInfo).timerInfo = timerInfo;
            }


            // event.enable picks which queue gets the completion, afterRunnable when set and
            // preRunnable otherwise. The result is passed along even when the read failed.
            boolean isSwitchAfter = event.enable;
            LogInfra.Log.i(tag, "isSwitchAfter = " + isSwitchAfter);
            if (isSwitchAfter) {
                afterRunnable.onReadFinished(result);
            } else {
                preRunnable.onReadFinished(result);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyDiyEvent(ApplyDiyEvent event) {
        LogInfra.Log.i(tag, "onApplyDiyEvent()");
        DiyInfo diyinfo = event.diyinfo;
        MultiDiyModel multiDiyModel = new MultiDiyModel();
        multiDiyModel.type = diyinfo.diyCode;
        multiDiyModel.brightness = diyinfo.effectType.id;
        multiDiyModel.speed = diyinfo.subEffectType == null ? 0 : diyinfo.subEffectType.ordinal();
        multiDiyModel.index = diyinfo.speed;


        // Each color array is narrowed to bytes and appended in order, so [[255,0,0],[0,0,255]]
        // yields the six bytes FF 00 00 00 00 FF. Values above 255 keep only their low byte.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        for (int[] rgb : diyinfo.colors) {
            byte[] writeRgb = new byte[rgb.length];
            for (int i = 0; i < writeRgb.length; i++) {
                writeRgb[i] = (byte) rgb[i];
            }
            outputStream.write(writeRgb, 0, writeRgb.length);
        }
        byte[] rgbBytes = outputStream.toByteArray();
        multiDiyModel.colorBytes = rgbBytes;


        // Mixture points are set only for a non-empty list; otherwise oddPoints and evenPoints
        // stay as MultiDiyModel leaves them. Effect ids go to oddPoints, and sub-effect ordinals
        // go to evenPoints, defaulting to Whole.
        if (diyinfo.mixtureModes != null && !diyinfo.mixtureModes.isEmpty()) {
            List<MixtureMode> mixModes = diyinfo.mixtureModes;

            int[] mixEvenModes = new int[mixModes.size()];
            int[] mixOddModes = new int[mixModes.size()];
            for (int i = 0; i < mixModes.size(); i++) {
                MixtureMode mixMode = mixModes.get(i);
                mixEvenModes[i] = mixMode.effectType.id;
                mixOddModes[i] = mixMode.subEffectType == null ? DiyInfo.SubEffectType.Whole.ordinal() : mixMode.subEffectType.ordinal();
            }
            multiDiyModel.oddPoints = mixEvenModes;
            multiDiyModel.evenPoints = mixOddModes;
        }


        DiyModeController controller = new DiyModeController(multiDiyModel);

        // The mode index is diyCode, the same value placed in the model's type.
        NewDiyMode diyMode = new NewDiyMode();
        diyMode.setIndex(diyinfo.diyCode);
        MultiModeSetController multiMode = new MultiModeSetController(diyMode, controller);
        boolean sendMsg = BleMultiComm.getInstance().send(multiMode);
        LogInfra.Log.w(tag, "sendMsg = " + sendMsg);
        // Only a failed send posts a result here. After a successful send, nothing is posted here,
        // and onEventMultiDiy forwards the result when an EventMultiDiy arrives.
        if (!sendMsg) {
            DiyApplyResultEvent.sendDiyApplyResultEvent(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMultiDiy(EventMultiDiy event) {
        boolean result = event.result;
        LogInfra.Log.i(tag, "onEventMultiDiy() result = " + result);
        DiyApplyResultEvent.sendDiyApplyResultEvent(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrightnessEvent(EventBrightness event) {
        boolean result = event.result;
        boolean write = event.isWrite();
        Log.i(tag, "onBrightnessEvent() result = " + result + " isWrite = " + write);
        // Brightness replies are stored in timerMode. A write reports code 4 with its result,
        // success or not.
        if (write) {
            if (result) {
                ((H6104LightInfo) lightInfo).timerMode = event.brightness;
            }
            ble.onResult((byte) 4, result);
        } else {
            if (result) {
                int brightness = event.brightness;
                LogInfra.Log.i(tag, "brightness = " + brightness);
                ((H6104LightInfo) lightInfo).timerMode = brightness;
                // After a successful brightness read on version 10135 or newer, an auto-time read
                // flagged true is added to afterRunnable before this step is marked finished.
                int version = Integer.parseInt(lightInfo.deviceAlias.replace(".", ""));
                if (version >= 10135) {
                    afterRunnable.addController(new AutoTimeController(true));
                }
            }
            afterRunnable.onReadFinished(result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiHard(EventWifiHard event) {
        // Readiness is signalled only when the hard version arrives. If either the soft or the
        // hard read fails, onBleWifiReady is never called.
        if (event.result) {
            String wifiHard = event.getWifiHard();
            LogInfra.Log.i(tag, "wifiHard = " + wifiHard);
            ((H6104LightInfo) lightInfo).wifiHardVersion = wifiHard;
            ble.onBleWifiReady();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiSoft(EventWifiSoft event) {
        if (event.result) {
            String wifiSoft = event.getWifiSoft();
            LogInfra.Log.i(tag, "wifiSoft = " + wifiSoft);
            ((H6104LightInfo) lightInfo).wifiSoftVersion = wifiSoft;
            // The hard version read is sent only from the soft reply, so the two requests go out
            // one after the other.
            boolean sendReadWifiHardMsg = BleSingleComm.getInstance().sendExtended(new WifiHardController());
            LogInfra.Log.i(tag, "sendReadWifiHardMsg = " + sendReadWifiHardMsg);
        }
    }

    @Override
    protected void finishRead() {
        // The base completion runs first, and then the Wi-Fi version chain starts.
        super.finishRead();
        readWifiSoft();
    }

    private void readWifiSoft() {
        boolean sendReadWifiSoftMsg = BleSingleComm.getInstance().sendExtended(new WifiSoftController());
        LogInfra.Log.i(tag, "sendReadWifiSoftMsg = " + sendReadWifiSoftMsg);
    }
}
